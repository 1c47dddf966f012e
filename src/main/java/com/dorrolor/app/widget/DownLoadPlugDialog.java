/*
 * Shows a progress dialog that downloads an APK into the external Download folder on a background
 * thread, then opens an install intent. The worker reports through sendMsg to a Handler bound to
 * the thread that built the dialog. The Handler updates the bar and text, or closes the dialog
 * with a message on a negative code. The cancel button sets a volatile flag checked by the copy
 * loop and deletes the partial file. With isForce set, cancelling or failing finishes the activity
 * and exits the process.
 */
package com.dorrolor.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrolor.app.utils.NetworkConnectUtil;
import com.dorrolor.app.utils.OpenIntent;
import com.dorrolor.gamebox.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载插件
 * 
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class DownLoadPlugDialog extends Dialog implements View.OnClickListener {
	private boolean isForce; // 是否强制更新
	private ProgressBar progressBar; // 进度条
	private TextView progressTxt; // 显示下载进度
	private Button cancelBtn; // 取消下载按钮
	private String filename;
	private String mLink;
	private int fileSize;
	private int downLoadFileSize;
	private Context mActivity;
	private Thread thread;
	// volatile, so the worker loop sees a cancel made on the UI thread.
	private volatile boolean stopRequested;
	
	public DownLoadPlugDialog(Context context, String link, boolean isForce) {
		super(context, R.style.alertDialog_style);
		this.mActivity = context;
		this.mLink = link;
		this.isForce = isForce;
		setContentView(R.layout.dialog_download_plug);

		progressBar = findViewById(R.id.progress);
		progressTxt = findViewById(R.id.alert_dialog_msg);
		cancelBtn = findViewById(R.id.alert_dialog_undo_btn);
		cancelBtn.setOnClickListener(this);

		// The thread starts in the constructor, so the download begins as soon as the dialog is
		// built, before it is shown.
		thread = new Thread() {

			@Override
			public void run() {
				try {
					down_file(mLink, Environment.getExternalStorageDirectory() + "/Download/");
				} catch (Exception e) {
					e.printStackTrace();
					sendMsg(-1); //请求失败   请检查网络
				}
			}
		};
		thread.start();
		
	}
	private void stopThread() {
		stopRequested = true;
		if (thread != null) {
			thread.interrupt();
		}
		cancel();
		
		File newFile = new File(filename);
		if (newFile != null && newFile.exists()) {
			newFile.delete();
		}
		if (isForce) {
			((Activity) mActivity).finish();
			System.exit(0);
		}
	}

	public void down_file(String link, String filePath) 
			throws IOException {
		File file = new File(filePath);
		// 判断文件夹是否存在
		if (!file.exists()) {
			file.mkdirs(); // 如果不存在，创建
		}
		// The target name is fixed, so each download overwrites the previous file.
		filename = filePath + "iyubox.apk";

		// 建立一个URL连接
		URL url = new URL(link);
		// 打开连接
		URLConnection con = url.openConnection();
		con.connect();
		// 输入流
		InputStream is = con.getInputStream();
		fileSize = con.getContentLength();

		// Content length is -1 when the server omits it; the download then ends with code -2
		// before anything is written.
		if (fileSize <= 0) {
			sendMsg(-2); //无法获知文件大小 
		} else if (is == null) {
			sendMsg(-1); //请求失败   请检查网络
		} else {
			if (NetworkConnectUtil.isNetworkConnected(mActivity)) {
				// 缓冲为1K
				byte[] buffer = new byte[1024];
				int len = 0;
				FileOutputStream fos = new FileOutputStream(filename);
				// Ends at end of stream, when read returns -1, or when cancelled; each chunk
				// written posts a progress message.
				while (len >= 0 && !stopRequested) {
					len = is.read(buffer, 0, 1024); 
					if (len >= 0) {
						fos.write(buffer, 0, len); 
						downLoadFileSize += len;
						sendMsg(1);
					}
				}
				is.close();
				fos.flush(); 
				fos.close();
				// A cancelled download leaves no partial file behind.
				if (stopRequested) {
					new File(filename).delete(); // 已取消下载
				} else {
					sendMsg(2); // 文件已写完
				}
			} else {
				sendMsg(-3); //请求失败   请检查网络
			}
		}
	}

	// Codes: 1 means progress, 2 means finished, -1 and -3 mean a network failure, and -2 means an
	// unknown size.
	private void sendMsg(int flag) {
		Message msg =new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.alert_dialog_undo_btn) { 
			stopThread();
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any code below 1 is terminal: the dialog closes and, for a forced update, the app
			// exits.
			if (msg.what < 1) { 
				cancel();
				if( msg.what == -1) {
					Toast.makeText(mActivity, "请求失败，请检查网络", 1000).show();
				} else if( msg.what == -2) {
					Toast.makeText(mActivity, "无法获知文件大小 ", 1000).show();
				} else if ( msg.what == -3) {
					Toast.makeText(mActivity, "请求失败，请检查网络", 1000).show();
				}
				if( isForce) {
					((Activity) mActivity).finish();
					System.exit(0);
				}
				return;
			}
			if (!Thread.currentThread().isInterrupted()) {
				// The max is fileSize plus fileSize/90: 9000 bytes gives 9100, so the bar stops
				// just short of full on completion.
				progressBar.setMax(fileSize + fileSize / 90);
				if (downLoadFileSize / fileSize < 0.05) {
					progressBar.setProgress(downLoadFileSize + fileSize / 15);
				}
				progressBar.setProgress(downLoadFileSize);
				// Long arithmetic keeps large files in range: 50,000,000 bytes times 100 exceeds
				// the int limit.
				int progress = (int) (downLoadFileSize * 100L / fileSize);
				progressTxt.setText("已下载" + progress + "%");

				// The install intent fires only on the final message, and only when the truncated
				// percentage is exactly 100.
				if (msg.what == 2 && progress == 100) {
					// 下载完成，启动安装
					Intent intent = OpenIntent.getApkFileIntent(new File(filename));
					mActivity.startActivity(intent);
				}
			} else {
				cancel();
				Toast.makeText(mActivity, "请求失败，请检查网络", 1000).show();
				if (isForce) {
					((Activity) mActivity).finish();
					System.exit(0);
				}
			}
		}
	};
}
