/*
 * Base for plugins inside the Cocos engine: it keeps the running GameActivity, turns bad JSON into
 * null, fetches URLs with a blocking GET and posts results to Lua on the engine thread.
 */
package com.garrania.plugin;

import android.app.Activity;
import android.content.Context;

import com.garrania.support.GameActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

/** 运行在 Cocos 引擎里的插件：持有引擎的 Activity，可回调 Lua */
public abstract class PluginCocosAware extends Plugin {
	protected final String appId;
	protected Context applicationCtx;
	protected Activity mainActivity;
	/** 引擎的 Activity，即正在运行的 GameActivity */
	protected Cocos2dxActivity cocosCtx;

	public PluginCocosAware(String appId) {
		this.appId = appId;
		// Read once here, so the plugin must be built after GameActivity.onCreate sets instance,
		// or cocosCtx stays null.
		this.cocosCtx = GameActivity.instance;
	}

	/** 文本不是 JSON 时返回 null */
	protected JSONObject toJson(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	/** 同步 GET，网络在工作线程上（主线程不许联网）；失败时交出 null */
	protected void httpSyncGet(final String url, OnHttpComplete listener) {
		final String[] body = new String[1];
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
					// The \A delimiter makes next() return the whole stream into the one-slot
					// array; any failure, including an empty body, leaves it null.
					body[0] = in.useDelimiter("\\A").next();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		worker.start();
		try {
			// join makes the call block until the request ends.
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		listener.onComplete(body[0]);
	}

	/** 在引擎线程上把字符串交给句柄为 handle 的 Lua 函数 */
	protected void luaCallback(final int handle, final String result) {
		cocosCtx.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handle, result);
			}
		});
	}
}
