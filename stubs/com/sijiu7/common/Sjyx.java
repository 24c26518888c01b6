/* Stand-in for the Sjyx sign-in and billing SDK, not rebuilt here: it signs in a local account (a new uid after each
 * logout), answers every payment unpaid, confirms exit at once, and logs each call under the tag "Sjyx". */
package com.sijiu7.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sijiu7.pay.SjyxPaymentInfo;
import com.sijiu7.user.LoginInfo;

public class Sjyx {
	private static final String TAG = "Sjyx";
	/** The listener kept from setUserListener; the SDK's own switch-account screen calls its onLogout. */
	public static UserApiListenerInfo userListener;
	private static int account = 10001;

	public static void initInterface(Activity activity, int appId, String appKey, String agent, boolean landscape, InitListener listener) {
		Log.i(TAG, "initInterface appId=" + appId + " agent=" + agent);
		listener.Success("init success");
	}

	public static void setUserListener(UserApiListenerInfo listener) {
		Log.i(TAG, "setUserListener");
		userListener = listener;
	}

	public static void login(Activity activity, LoginInfo info, ApiListenerInfo listener) {
		String uid = String.valueOf(account);
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		Log.i(TAG, "login " + info + " -> uid=" + uid);
		listener.onSuccess(new LoginMessageInfo("success", "login success", "player" + uid, uid, timestamp, Integer.toHexString((uid + timestamp).hashCode())));
	}

	public static void logout(Activity activity, String message) {
		Log.i(TAG, "logout uid=" + account + " " + message);
		account++;
	}

	public static void payment(Activity activity, SjyxPaymentInfo info, ApiListenerInfo listener) {
		Log.i(TAG, "payment " + info);
		listener.onSuccess("payment screen closed, not paid");
	}

	public static void setExtData(Activity activity, String arg, String scene, String roleId, String roleName, String level, String serverId,
			String serverName, String gold, String vipLevel, String faction, long createTime, long reportTime) {
		Log.i(TAG, "setExtData scene=" + scene + " roleId=" + roleId + " roleName=" + roleName + " level=" + level + " serverId=" + serverId
				+ " serverName=" + serverName + " gold=" + gold + " vipLevel=" + vipLevel + " faction=" + faction
				+ " createTime=" + createTime + " reportTime=" + reportTime);
	}

	public static void exit(Activity activity, ExitListener listener) {
		Log.i(TAG, "exit");
		listener.ExitSuccess("exit confirmed");
	}

	public static void onResume(Activity activity) { Log.i(TAG, "onResume"); }
	public static void onPause(Activity activity) { Log.i(TAG, "onPause"); }
	public static void onstop(Activity activity) { Log.i(TAG, "onstop"); }
	public static void onRestart(Activity activity) { Log.i(TAG, "onRestart"); }
	public static void onDestroy(Activity activity) { Log.i(TAG, "onDestroy"); }
	public static void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent " + intent); }
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode); }
}
