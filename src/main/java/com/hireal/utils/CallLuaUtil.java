/*
 * Posts a call to a named Lua global with one string onto the engine thread; activity must be a
 * Cocos2dxActivity or the cast throws.
 */
package com.hireal.utils;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class CallLuaUtil {
	/** 在引擎线程上以字符串调用 Lua 全局函数 function */
	public static void luaCallByName(Activity activity, final String function, final String arg) {
		((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, arg);
			}
		});
	}
}
