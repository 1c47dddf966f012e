/*
 * Callback contract for an HTTP task: a result string or a cancellation.
 */
package com.dorrolor.app.utils;

public interface SdkHttpListener {
	public void onResponse(String result);
	public void onCancelled();
}
