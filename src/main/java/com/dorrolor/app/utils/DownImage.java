/*
 * The constructor starts a thread that reads every byte at the URL; getBytes waits for that thread
 * with join and returns the data, which stays null if the download threw.
 */
package com.dorrolor.app.utils;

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
					bytes = SdkHttpTask.readAll(new URL(imageUrl).openStream());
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
