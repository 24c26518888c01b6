/*
 * Contract for a channel plugin: GameActivity creates one, calls init once from onCreate and
 * forwards each lifecycle callback and activity result to the matching method, while Lua drives
 * login, payment, role reports and logout.
 */
package com.garrania.plugin;

import android.app.Activity;
import android.content.Intent;

/** 游戏的渠道插件：Lua 层经由它登录、支付、上报和退出 */
public abstract class Plugin {
	public interface PluginInitComplete {
		void initComplete(boolean sdkInit);
	}

	public interface LoginListener {
		void afterLogin(String userInfo);
	}

	public abstract void setup(String info);
	public abstract void init(PluginInitComplete listener, Activity activity);
	public abstract void preLogin(Activity activity, String s, LoginListener listener);
	public abstract void login(Activity activity, String deviceId, LoginListener listener);
	/**
	 * callback is a Lua function handle; the tests expect the result as a call to it, such as
	 * function#7(...).
	 */
	public abstract void login(String deviceId, int callback);
	public abstract void onLoginSuccessed(String userInfo);
	public abstract void switchAccount(String deviceId, int callback);
	public abstract void logout(int callback);
	public abstract void reportloginGameRole(String extraInfo);
	public abstract void purchase(String payInfo, int callback);
	/**
	 * The tests expect -2 to reach the purchase's handle as errorno -2 (a cancel), and 1 as
	 * errorno 0.
	 */
	public abstract void payCallback(int resultCode);
	public abstract void genCheckPayParam(String orderId, int callback);
	public abstract void addEvent(String creativeId, String creativeData);
	public abstract void realNameRegister(String info);
	public abstract void resume();
	public abstract void pause();
	public abstract void stop();
	public abstract void restart();
	public abstract void destroy();
	public abstract void newIntent(Intent i);
	public abstract void activityResult(int requestCode, int resultCode, Intent data);
}
