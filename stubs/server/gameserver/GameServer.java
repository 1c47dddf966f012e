/*
 * Stand-in for the game's servers (sdk.gamesite.example:81/app_init, api.gamesite.example:81/h/account/api
 * and plain files such as the share image or an update apk), run on this machine by the start and the
 * tests. The app's host names reach it through the JVM's http.proxyHost/http.proxyPort settings.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class GameServer {
    private final HttpServer server;
    private final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> uidByCode = new ConcurrentHashMap<>();
    private volatile CountDownLatch hold;

    /** Listens on the port that http.proxyPort names, on loopback. */
    public GameServer() throws IOException {
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "8081"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves bytes at a path on any host, e.g. "/logo.png". */
    public void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** From now on, files send their first 1024 bytes, then the rest once the returned latch opens. */
    public CountDownLatch holdFiles() {
        hold = new CountDownLatch(1);
        return hold;
    }

    /** The form posts received so far, each with its path under "_path". */
    public List<Map<String, String>> posts() {
        return new ArrayList<>(posts);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            form.put("_path", path);
            posts.add(form);
            if (path.equals("/app_init")) {
                send(exchange, 200, "{\"status\":1,\"game_id\":\"" + form.get("game_id") + "\"}");
            } else if (path.equals("/h/account/api") && "login".equals(form.get("c"))
                    && "wx_app_login".equals(form.get("d")) && form.get("code") != null) {
                String uid = uidByCode.computeIfAbsent(form.get("code"), c -> String.valueOf(10000 + uidByCode.size()));
                String token = UUID.randomUUID().toString().replace("-", "");
                send(exchange, 200, "{\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}");
            } else {
                send(exchange, 400, "{\"status\":0}");
            }
            return;
        }
        byte[] data = files.get(path);
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, data.length);
        CountDownLatch wait = hold;
        int head = wait == null ? data.length : Math.min(1024, data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(data, 0, head);
            os.flush();
            if (wait != null) {
                wait.await(10, TimeUnit.SECONDS);
            }
            os.write(data, head, data.length - head);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
