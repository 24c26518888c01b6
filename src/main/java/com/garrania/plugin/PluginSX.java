/*
 * Bridges the game's plugin interface to the Sjyx SDK. The init method registers an SDK logout
 * listener and initializes the SDK. A successful init starts an SDK login, which saves the uid as
 * the Bridge open id and reports completion through _listener. Game login builds a signed
 * token-service URL from Bridge values and fetches it. A response with feedback 1000 is stored and
 * pushed to Lua, and then the pending listener and Lua callback are each notified once. Purchases
 * keep the order JSON and callback id in fields, so the SDK payment listener or payCallback can
 * answer Lua with an added errorno. The static MD5 helpers produce the lowercase hex sign.
 */
package com.garrania.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.hireal.utils.CallLuaUtil;
import com.garrania.fortest.ForTest;
import com.garrania.support.App;
import com.garrania.support.GameActivity;
import com.sijiu7.common.ApiListenerInfo;
import com.sijiu7.common.InitListener;
import com.sijiu7.common.LoginMessageInfo;
import com.sijiu7.common.Sjyx;
import com.sijiu7.common.UserApiListenerInfo;
import com.sijiu7.pay.SjyxPaymentInfo;
import com.sijiu7.user.LoginInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginSX extends PluginCocosAware{
	/** 登录后返回的结果 */
	private String loginResult = "";
	/**
	 * Lua callback id for the pending login. 0 means none, and loginCallback resets it to 0 after
	 * one use.
	 */
	private int loginCallback;
	/** openSDKLogin回调 */
	Plugin.PluginInitComplete _listener;
	/** 如果enter服务器之前玩家还未登录成功，该回调用于在登录后进行回调 */
	private Plugin.LoginListener preloginListener; 
	/** 购买信息 */
	private JSONObject purchaseInfo;
	/**
	 * Callback id paired with purchaseInfo. A new purchase overwrites both, so only the latest
	 * order receives a reply.
	 */
	private int purchasecallback;
	private final static String TAG = "PluginSX";
	
	public PluginSX(String appId) {
		super(appId);
	}

	/**
	 * These three credentials are handed to the SDK on init, login and payment.
	 */
	private final int APPID = 0;
	private final String APPKEY = "YOUR_APP_KEY";
	private final String SAFEKEY = "YOUR_SAFE_KEY";

	private static boolean isLogoutSuccess = false;
	private static boolean isGameSwitchAccount = false;	
	private static String SWITCH_DEVICEID = "";
	private static int SWITCH_CALLBACK = 0;
	public static int IS_CLOSE_IN_NOT_PAY;
	public final static int REQUEST_CODE=1;
	/**
	 * Uid from the last SDK login result. Payments send it as the game uid, and it stays empty
	 * until a login succeeds.
	 */
	private static String UID_49Y="";

	@Override
	public void setup(String info) {	 
	}

	@Override
	public void preLogin(Activity activity, String s, LoginListener listener) {
		preloginListener = new Plugin.LoginListener()
		{
			public void afterLogin(String userInfo)
			{
				loginResult = userInfo;
				CallLuaUtil.luaCallByName(GameActivity.instance, "_G_LOGIN_SET_RESULT", userInfo);
				listener.afterLogin(userInfo);
			}
		};
		getUserInfoAndLogin();
	}
	
	/**
	 * The URL base comes from ForTest when its URL is valid, otherwise from the TOKEN_SERVICE
	 * metadata. The sign is the MD5 of the open id plus a fixed salt. The open id is the one
	 * sdkLogin stored in Bridge.
	 */
	private void getUserInfoAndLogin(){
		String openId = Bridge.getOpenId();
		String channel = Bridge.getSubChannel();
		String apkFrom = Bridge.getApkFrom();
		String deviceId = Bridge.getHashDeviceId();
		Log.d("lf", "bridge.getInfo =" + "openid:"+openId+"||channel:"+channel+"||apkFrom:"+apkFrom+"||deviceId"+deviceId);
		String urlConfig = App.getMetaStr("TOKEN_SERVICE");
		String md5 = encrypByMD5(openId + "YOUR_TOKEN_SALT");
		String fmt = "%s?openId=%s&sign=%s&channel=%s&apkFrom=%s&deviceId=%s&udid=%s";
		String loginInfoUrl = String.format(fmt, (ForTest.forTest.urlIsValid())?ForTest.forTest.getURL(): urlConfig, openId, md5 ,channel, apkFrom, deviceId, Bridge.getIMEI());
		Log.d(TAG, loginInfoUrl);
		
		httpSyncGet(loginInfoUrl, new OnHttpComplete()
		{						
			@Override
			public void onComplete(String response) {
				JSONObject loginInfo = PluginSX.this.toJson(response);
				// Only feedback 1000 counts as success. A null from toJson or any other feedback
				// leaves loginResult unchanged.
				if(loginInfo != null && loginInfo.optInt("feedback") == 1000)
				{
					com.hireal.utils.Util.logI(TAG, response);
					loginResult = response;
					
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}	
					
					CallLuaUtil.luaCallByName(GameActivity.instance, "_G_LOGIN_SET_RESULT", loginResult);
				}
				// Runs whether or not the check passed, so receivers may get the previous
				// loginResult, or "" if no login has succeeded.
				loginCallback();
			}
		});
	}

	/**
	 * Same request as getUserInfoAndLogin but without the one-second pause. It reports through the
	 * _G_LOGIN_CALLBACK Lua function instead of the pending listener and callback fields.
	 */
	private void getUserInfoAndSwitchLogin(){
		String openId = Bridge.getOpenId();
		String channel = Bridge.getSubChannel();
		String apkFrom = Bridge.getApkFrom();
		String deviceId = Bridge.getHashDeviceId();
		Log.d("lf", "bridge.getInfo =" + "openid:"+openId+"||channel:"+channel+"||apkFrom:"+apkFrom+"||deviceId"+deviceId);
		String urlConfig = App.getMetaStr("TOKEN_SERVICE");
		String md5 = encrypByMD5(openId + "YOUR_TOKEN_SALT");
		String fmt = "%s?openId=%s&sign=%s&channel=%s&apkFrom=%s&deviceId=%s&udid=%s";
		String loginInfoUrl = String.format(fmt, (ForTest.forTest.urlIsValid())?ForTest.forTest.getURL(): urlConfig, openId, md5 ,channel, apkFrom, deviceId, Bridge.getIMEI());
		Log.d(TAG, loginInfoUrl);
		
		httpSyncGet(loginInfoUrl, new OnHttpComplete()
		{						
			@Override
			public void onComplete(String response) {
				JSONObject loginInfo = PluginSX.this.toJson(response);
				if(loginInfo != null && loginInfo.optInt("feedback") == 1000)
				{
					com.hireal.utils.Util.logI(TAG, response);
					loginResult = response;
					CallLuaUtil.luaCallByName(GameActivity.instance, "_G_LOGIN_SET_RESULT", loginResult);
				}
				// 切换账户后无论成功与否都通知Lua
				CallLuaUtil.luaCallByName(GameActivity.instance, "_G_LOGIN_CALLBACK", loginResult);
			}
		});
	}
	
	/**
	 * Delivers to each pending receiver at most once and then clears it, so a later response is
	 * not delivered twice. The preLogin listener fires before the Lua callback.
	 */
	private void loginCallback() {
		if(preloginListener != null)
		{
			preloginListener.afterLogin(loginResult);
			preloginListener = null;
		}
		if(loginCallback != 0)
		{
			luaCallback(loginCallback, loginResult);
			loginCallback = 0;
		}
	}

	@Override
	public void reportloginGameRole(String extraInfo) {
		Log.d("lf", "java reportinfo =" + extraInfo);
		submitExtendData(extraInfo);
	}

	@Override
	public void payCallback(int resultCode) {
		try {
			
			if (resultCode == -2) {
				Toast.makeText(applicationCtx, "支付取消", Toast.LENGTH_SHORT).show();
				purchaseInfo.put("errorno", -2);
			} else {
				purchaseInfo.put("errorno", 0);
			}

		} catch (JSONException e) {

		} finally {
			luaCallback(purchasecallback, purchaseInfo.toString());
		}
	}

	@Override
	public void genCheckPayParam(String orderId, int callback) {
	}

	/**
	 * Report type 0 is role creation, using scene createRole and a fixed role name. Type 1 maps to
	 * enterServer and type 2 to levelUp, while any other value leaves the scene "". Every field is
	 * read with getString, so one missing key raises JSONException and nothing is sent to the SDK.
	 */
	private void submitExtendData(String info) {
		try {
			JSONObject json = new JSONObject(info);
			Log.d("lf", "上报数据========================="+json.getString("reportType"));
			String scene = "";
			String roleId;
			String serverId;
			String gold;
			String roleName;
			String reportType;
			String level;
			String servername;
			String vipLevel;
			String faction;
			int reportTypeInt;
			String ctime;
			reportType = json.getString("reportType");
			reportTypeInt=Integer.valueOf(reportType);
			Log.d("lf",json.toString());
			if(reportTypeInt==0){
				Log.d("lf", "java report from create role!");
				roleId= json.getString("roleId");
				roleName="黑猫警长";
				level = json.getString("roleLevel");
				serverId = json.getString("zoneId");
				servername = json.getString("zoneName");
				gold = json.getString("roleGold");
				ctime = json.getString("roleCTime");
				scene = "createRole";
				vipLevel=json.getString("roleVipLv");
				faction="无帮派";
			}else{
				Log.d("lf", "java report form other type :"+reportTypeInt);
				roleId= json.getString("roleId");
				roleName=json.getString("roleName");
				level = json.getString("roleLevel");
				serverId = json.getString("zoneId");
				servername = json.getString("zoneName");
				gold = json.getString("roleGold");
				ctime = json.getString("roleCTime");
				vipLevel=json.getString("roleVipLv");
				faction="无帮派";
				
				if (reportTypeInt == 1) {
					// 角色登录上报
					scene = "enterServer";
				} else if (reportTypeInt == 2) {
					// 玩家升级上报
					scene = "levelUp";
				}
			}

			Log.d("lf", "reportType=====" + reportTypeInt + "sceneID=====" + scene + "createTime==========" + ctime + "roleLeveUpTime-====" + System.currentTimeMillis()/1000);
			// The creation time must parse as a long. The last argument is the current time in
			// seconds, for example 5000 ms becomes 5.
			Sjyx.setExtData(mainActivity, "", scene, roleId, roleName, level, serverId, servername, gold, vipLevel, faction, Long.parseLong(ctime), System.currentTimeMillis()/1000);
			
		}catch(JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取渠道号
	 */
	@SuppressLint("NewApi")
	private String getChannel(String platformIndex) {
		// 读取渠道配置文件
		StringBuilder sb = new StringBuilder();
		try {
			InputStream is = applicationCtx.getAssets().open("channel.json");
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			isr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String channel;
		try {
			String jsonStr = sb.toString();
			JSONObject obj = new JSONObject(jsonStr);
			channel = (String) obj.get(platformIndex);
		} catch (JSONException e) {
			e.printStackTrace();
			channel = "hsanxiang";
		}
		Log.d(TAG, "channel = " + channel);
		return channel;
	}

	@Override
	public void purchase(String payInfo,int callback){
		Log.d("lf", "purchase info == " + payInfo);		
		purchaseInfo = toJson(payInfo);
		this.purchasecallback = callback;
		cocosCtx.runOnUiThread(new Runnable()
		{
			public void run()
			{
				payForProduct(purchaseInfo, purchasecallback);
			}
		});
	}
	
	/**
	 * Maps order keys into the SDK payment object. The URL-decoded product_name serves as both
	 * product name and game money, and orderid serves as both bill number and extra info. A
	 * missing key throws, and the handler below answers the given callback with errorno -1.
	 */
	private void payForProduct(JSONObject purchaseInfo, final int callback){
		System.out.println("pay for product!!!!!!" + purchaseInfo);
		try{
		SjyxPaymentInfo paymentInfo = new SjyxPaymentInfo();
		paymentInfo.setAppId(APPID);
		paymentInfo.setAppKey(APPKEY);
		paymentInfo.setAgent("");
		paymentInfo.setServerId(purchaseInfo.getString("zoneid"));
		paymentInfo.setRolename(purchaseInfo.getString("userName"));
		paymentInfo.setLevel(purchaseInfo.getString("userLv"));
		//支付参数
		paymentInfo.setRoleid(purchaseInfo.getString("app_user_id"));
		paymentInfo.setGameuid(UID_49Y);
		Log.d("lf", "pay info uid ============" +UID_49Y);
		paymentInfo.setProductname(URLDecoder.decode(purchaseInfo.getString("product_name")));
		paymentInfo.setAmount(purchaseInfo.getString("rmb"));
		paymentInfo.setBillNo(purchaseInfo.getString("orderid"));
		paymentInfo.setExtraInfo(purchaseInfo.getString("orderid"));
		paymentInfo.setUid("");
		paymentInfo.setMultiple(10);
		paymentInfo.setGameMoney(URLDecoder.decode(purchaseInfo.getString("product_name")));
		paymentInfo.setProductId(purchaseInfo.getString("product_id"));
		// Replies only when the SDK passes a non-null object. It writes errorno 0 into the shared
		// purchaseInfo field, not the method parameter.
		Sjyx.payment(mainActivity, paymentInfo, new ApiListenerInfo(){
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				if(obj!=null){
					try {
						Log.d("lf", "close==============");
						Log.d("lf", "obj========="+obj.toString());
						Log.i("kk", "支付界面关闭" + obj.toString());
						PluginSX.this.purchaseInfo.put("errorno", 0);
						luaCallback(purchasecallback, PluginSX.this.purchaseInfo.toString());
					} catch (Exception e) {
					}	
				}
			}
		});
		}catch (Exception e) {
			e.printStackTrace();
			luaCallback(callback, "{\"errorno\":-1}");
		}
	}
	
	/**
	 * Logs in with server id "1". On a non-null result, the uid becomes both UID_49Y and the
	 * Bridge open id, the SDK is marked initialized and _listener gets true. The token request
	 * later reads this open id through Bridge.getOpenId.
	 */
	private void sdkLogin(){
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setAppid(APPID);
		loginInfo.setAppkey(APPKEY);
		loginInfo.setAgent("");
		loginInfo.setServer_id("1");
		loginInfo.setOritation("");
		
		Sjyx.login(mainActivity, loginInfo, new ApiListenerInfo(){
			public void onSuccess(Object obj){
				super.onSuccess(obj);
				if(obj!=null){
					LoginMessageInfo info=(LoginMessageInfo)obj;
					String result=info.getResult();
					String message=info.getMessage();
					String username=info.getUserName();
					String uid=info.getUid();
					UID_49Y=uid;
					String timestamp=info.getTimestamp();
					String sign=info.getSign();
					Log.i("lf", "登陆结果" + "result:" + result + "|msg:" + message + "|username:" + username + "|uid:"
							+ uid +  "|timeStamp:" + timestamp + "|sign:" + sign);
					Bridge.setOpenId(uid);
					Bridge.setSdkInit(true);
					_listener.initComplete(true);
				}
			}
		});
	}
	
	@Override
	public void init(PluginInitComplete listener,Activity activity) {
		this.applicationCtx = activity.getApplicationContext();
		this.mainActivity = activity;
		_listener=listener;
		initOpenSDKLogin(_listener);
	}
	
	private void initOpenSDKLogin(PluginInitComplete listener){
		_listener = listener;
		// When the SDK reports a logout, sdkLogin runs again. The new uid then replaces the open
		// id, and whichever _listener is current is notified once more.
		Sjyx.setUserListener(new UserApiListenerInfo(){
			public void onLogout(Object obj){
			 Log.d("lf", "sdk switch account!!!!!!!!"+obj);
			 super.onLogout(obj);
			 sdkLogin();
			 
			}
		});
		// An init failure reports false, while success goes straight on to the SDK login.
		Sjyx.initInterface(mainActivity, APPID, APPKEY, "agent", true, new InitListener() {			
			@Override
			public void fail(String message) {
				_listener.initComplete(false);
			}
			
			@Override
			public void Success(String message) {
				Log.d("lf", "sdk init success");
				sdkLogin();
			}
		});
	 }
	
	
	@Override
	public void addEvent(String creativeId, String creativeData) {
	}

	@Override
	public void realNameRegister(String info) {
	}

	@Override
	public void logout(int callback ) {
		Log.d("lf", "game logout===================");	
		cocosCtx.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Sjyx.exit(mainActivity, new com.sijiu7.common.ExitListener() {
					@Override
					public void fail(String message) {
						
					}

					@Override
					public void ExitSuccess(String message) {
						System.exit(0);
					}
				});
			}
		});
	}

	@Override
	public void switchAccount(String deviceId, final int callback) {
		Log.d("Tiny", "SDK switch account start");
		cocosCtx.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Sjyx.logout(GameActivity.instance, "切换账户");
				initOpenSDKLogin(new Plugin.PluginInitComplete() {
					@Override
					public void initComplete(boolean sdkInit) {
						login(deviceId,callback);
					}
				});
			}
		});
	}

	@Override
	public void login(Activity activity, String deviceId, LoginListener listener) {
		this.preloginListener = listener;
		login(deviceId, 0);
	}

	@Override
	public void login(String deviceId, int callback) {
		this.loginCallback = callback;
		cocosCtx.runOnUiThread(new Runnable()
		{
			public void run()
			{
				getUserInfoAndLogin();
			}
		});				
	}

	@Override
	public void onLoginSuccessed(String userInfo) {
	}

	/**
	 * This and the lifecycle methods below forward each Activity event to the matching SDK call on
	 * mainActivity.
	 */
	@Override
	public void destroy() {
		Sjyx.onDestroy(mainActivity);
	}

	@Override
	public void restart(){
		Sjyx.onRestart(mainActivity);
	}
	@Override
	public void resume() {
		Sjyx.onResume(mainActivity);
	}

	@Override
	public void pause() {	
		Sjyx.onPause(mainActivity);
	}

	@Override
	public void stop(){
		Sjyx.onstop(mainActivity);
	}
	
	@Override
	public void newIntent(Intent i){
		Sjyx.onNewIntent(i);
	}
	
	@Override
	public void activityResult (int requestCode, int resultCode,Intent data ){
		Sjyx.onActivityResult(mainActivity, requestCode, resultCode, data);
	}

	private final static String[] hexArray = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
	/**
	 * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
	 * charset. It returns null if MD5 is unavailable.
	 */
	public static String encrypByMD5(String string) {

		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		byte[] byteArr = md5.digest(string.getBytes());

		return byteArrayToHex(byteArr).toLowerCase();
	}

	private static String byteArrayToHex(byte[] ba) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ba.length; i++) {
			sb.append(byteToHex(ba[i]));
		}
		return sb.toString();
	}

	/**
	 * Turns a signed byte into two hex digits. For example, -1 becomes 255, and 255/16=15 and
	 * 255%16=15 give "ff", while 10 gives "0a".
	 */
	public static String byteToHex(byte b) {
		int n = b;
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexArray[d1] + hexArray[d2];
	}
}
