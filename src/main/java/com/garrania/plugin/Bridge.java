/*
 * Static account and device data: openId stays empty until setOpenId is called, channel values
 * come from manifest meta-data through App, and device ids are read from system services on every
 * call, so App.instance must already be set.
 */
package com.garrania.plugin;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garrania.support.App;

/** 设备与账号信息 */
public class Bridge {
	private static String openId = "";
	private static boolean sdkInit = false;

	/** SDK 账号的 uid */
	public static String getOpenId() {
		return openId;
	}

	public static void setOpenId(String id) {
		openId = id;
	}

	public static void setSdkInit(boolean init) {
		sdkInit = init;
	}

	public static String getSubChannel() {
		return App.getMetaStr("SUB_CHANNEL");
	}

	public static String getApkFrom() {
		return App.getMetaStr("APK_FROM");
	}

	/** Android id 的哈希 */
	public static String getHashDeviceId() {
		// String.valueOf turns a missing id into the text "null", which is then hashed instead of
		// failing.
		return PluginSX.encrypByMD5(String.valueOf(Settings.Secure.getString(App.instance.getContentResolver(), Settings.Secure.ANDROID_ID)));
	}

	/** 系统给出的设备号，拒绝时为空 */
	@SuppressWarnings("deprecation")
	public static String getIMEI() {
		try {
			String imei = ((TelephonyManager) App.instance.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}
}
