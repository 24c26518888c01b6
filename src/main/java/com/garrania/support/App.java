/*
 * Application that stores itself in the static instance during onCreate, which getMetaStr and
 * other classes rely on; getMetaStr rereads the manifest meta-data on every call.
 */
package com.garrania.support;

import android.app.Application;
import android.content.pm.PackageManager;

/** 游戏的 Application */
public class App extends Application {
	public static App instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/** 清单里 key 对应的 meta-data 值 */
	public static String getMetaStr(String key) {
		try {
			return instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
