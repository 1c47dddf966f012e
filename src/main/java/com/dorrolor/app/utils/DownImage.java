package com.dorrolor.app.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 在后台线程下载分享图片，getBytes()给出图片数据
 */
public class DownImage {
	private byte[] bytes;
	private Thread thread;

	public DownImage(final String imageUrl) {
		thread = new Thread() {
			@Override
			public void run() {
				try {
					InputStream is = new URL(imageUrl).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					while ((len = is.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					is.close();
					bytes = out.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	public byte[] getBytes() {
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return bytes;
	}
}
