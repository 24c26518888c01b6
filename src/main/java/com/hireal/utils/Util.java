/*
 * Writes msg to Logcat at info level under tag.
 */
package com.hireal.utils;

import android.util.Log;

public class Util {
	public static void logI(String tag, String msg) {
		Log.i(tag, msg);
	}
}
