/*
 * Called once per request, on the thread that called httpSyncGet.
 */
package com.garrania.plugin;

/** httpSyncGet 的结果：请求失败时 response 为 null */
public interface OnHttpComplete {
	void onComplete(String response);
}
