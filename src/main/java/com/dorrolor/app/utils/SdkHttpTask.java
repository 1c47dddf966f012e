/*
 * Sends a UTF-8 form POST on the AsyncTask background thread and hands the response body to the
 * listener on the main thread, or null for any status other than 200 or any exception. doPost
 * stores the listener and params before calling execute, and AsyncTask rejects a second execute,
 * so each instance posts once. The params list must not be null. readAll is also used by DownImage
 * to drain a stream.
 */
package com.dorrolor.app.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 在后台线程POST表单(UTF-8)，结果在主线程交给SdkHttpListener
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {
	private Context mContext;
	private SdkHttpListener mListener;
	private ArrayList<NameValuePair> mParams;

	public SdkHttpTask(Context context) {
		this.mContext = context;
	}

	public void doPost(SdkHttpListener listener, ArrayList<NameValuePair> params, String url) {
		this.mListener = listener;
		this.mParams = params;
		execute(url);
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection con = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : mParams) {
				// Pairs are joined with '&'; a null value still writes its name and '=', so
				// ("a","1"),("b",null) gives a=1&b=.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			con = (HttpURLConnection) new URL(urls[0]).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = con.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// A non-200 status yields null, the same result the listener gets after an exception.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(readAll(con.getInputStream()), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// disconnect runs on every path, including the early null return.
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/** 读完并关闭输入流 */
	static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toByteArray();
	}

	@Override
	protected void onPostExecute(String result) {
		if (mListener != null) {
			mListener.onResponse(result);
		}
	}

	@Override
	protected void onCancelled() {
		if (mListener != null) {
			mListener.onCancelled();
		}
	}
}
