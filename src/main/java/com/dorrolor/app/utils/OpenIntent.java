/*
 * Builds an ACTION_VIEW intent that opens an apk file as a package archive; FLAG_ACTIVITY_NEW_TASK
 * lets it start from any context.
 */
package com.dorrolor.app.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class OpenIntent {

	/**
	 * 安装apk文件的Intent
	 */
	public static Intent getApkFileIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		return intent;
	}
}
