/*
 * Robolectric tests that launch GameActivity, whose onCreate builds the plugin and signs in, then
 * call the plugin as Lua would and check the log, where Sjyx calls appear under tag "Sjyx" and Lua
 * calls under "Lua". Each test gets a token service on a free loopback port.
 */
package com.garrania.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.garrania.support.GameActivity;
import com.garrania.token.TokenServer;
import com.sijiu7.common.Sjyx;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Plays the game's Lua side against GameActivity's plugin, with the token service stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PluginSXTest {
	private HttpServer tokenService;
	private ActivityController<GameActivity> controller;
	private Plugin plugin;
	private final String[] got = new String[1];

	@Before
	public void start() throws Exception {
		tokenService = TokenServer.start(0);
		// Written before setup() runs onCreate; ForTest rereads the file on each call, so later
		// rewrites apply mid-test.
		forTest("http://127.0.0.1:" + tokenService.getAddress().getPort() + "/token");
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		plugin = controller.get().plugin;
	}

	@After
	public void stopTokenService() {
		tokenService.stop(0);
	}

	private static void forTest(String text) throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "fortest.txt").toPath(), text.getBytes());
	}

	/**
	 * Each message ends with a newline, so contains("uid=10001\n") cannot match a line ending in
	 * uid=100012.
	 */
	private static String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	private static String lastLua() {
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Lua");
		return items.get(items.size() - 1).msg;
	}

	private static String token() {
		// Only the prefix is compared because the token is random; for openId 10001 it reads
		// {"feedback":1000,"openId":"10001","token":.
		return "{\"feedback\":1000,\"openId\":\"" + Bridge.getOpenId() + "\",\"token\":";
	}

	@Test
	public void launchSignsIn() {
		assertTrue(log("Sjyx").contains("uid=" + Bridge.getOpenId() + "\n"));
		assertTrue(log("GameActivity").contains("sdk init complete: true"));
	}

	@Test
	public void lifecycleReachesSdk() {
		controller.pause().stop().restart().start().resume().newIntent(new Intent("again"));
		controller.get().startActivityForResult(new Intent("pick"), PluginSX.REQUEST_CODE);
		// -1 is RESULT_OK; the assertion below expects requestCode=1, so PluginSX.REQUEST_CODE
		// must stay 1.
		shadowOf(controller.get()).receiveResult(new Intent("pick"), -1, null);
		controller.pause().stop().destroy();
		for (String call : new String[] {"onPause", "onstop", "onRestart", "onResume", "onNewIntent", "onActivityResult requestCode=1 resultCode=-1", "onDestroy"}) {
			assertTrue(call, log("Sjyx").contains(call));
		}
	}

	@Test
	public void md5IsLowercaseHex() {
		// The token service checks sign against this function's output, so it must stay lowercase
		// hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", PluginSX.encrypByMD5("abc"));
	}

	@Test
	public void loginSendsTokenToLua() {
		plugin.login("device", 7);
		// 7 is the Lua function handle: the global _G_LOGIN_SET_RESULT gets the token first, and
		// the handle's call must be the last one logged.
		assertTrue(log("Lua").contains("_G_LOGIN_SET_RESULT(" + token()));
		assertTrue(lastLua().startsWith("function#7(" + token()));
	}

	@Test
	public void preLoginHandsTokenToListenerAndLua() {
		plugin.preLogin(controller.get(), "", result -> got[0] = result);
		assertTrue(got[0].startsWith(token()));
		assertTrue(log("Lua").contains("_G_LOGIN_SET_RESULT(" + got[0] + ")"));
	}

	@Test
	public void loginWithListenerHandsToken() {
		plugin.login(controller.get(), "device", result -> got[0] = result);
		assertTrue(got[0].startsWith(token()));
	}

	@Test
	public void switchAccountSendsNewAccountsToken() {
		String before = Bridge.getOpenId();
		// openId changes only if the plugin logs out, since the SDK gives a new uid only after
		// logout.
		plugin.switchAccount("device", 9);
		assertNotEquals(before, Bridge.getOpenId());
		assertTrue(lastLua().startsWith("function#9(" + token()));
	}

	@Test
	public void sdkSwitchAccountSignsInAgain() {
		String before = Bridge.getOpenId();
		Sjyx.logout(controller.get(), "switch");
		// Plays the SDK's own account switch: logout moves to the next uid, then the kept listener
		// is told.
		Sjyx.userListener.onLogout(null);
		assertNotEquals(before, Bridge.getOpenId());
	}

	@Test
	public void loginWithoutTokenServiceStillCallsBack() throws Exception {
		// The bad address makes the plugin fall back to its fixed address, which yields no
		// response; the handle is still called, with an empty argument.
		forTest("no address");
		plugin.login("device", 3);
		assertTrue(log("PluginSX").contains("YOUR_TOKEN_SERVICE?openId="));
		assertEquals("function#3()", lastLua());
		assertFalse(log("Lua").contains("_G_LOGIN_SET_RESULT"));
	}

	/**
	 * product_name is URL-encoded; the payment log below expects it decoded to "60 gems" for both
	 * productname and gameMoney.
	 */
	private static final String PAY = "{\"zoneid\":\"s1\",\"userName\":\"hero\",\"userLv\":\"30\",\"app_user_id\":\"r9\","
			+ "\"product_name\":\"60%20gems\",\"rmb\":\"6\",\"orderid\":\"o1\",\"product_id\":\"p1\"}";

	@Test
	public void purchaseReachesSdkAndLua() {
		plugin.purchase(PAY, 5);
		assertTrue(log("Sjyx").contains("payment appId=0 appKey=YOUR_APP_KEY agent= serverId=s1 rolename=hero level=30 roleid=r9 gameuid="
				+ Bridge.getOpenId() + " productname=60 gems amount=6 billNo=o1 extraInfo=o1 uid= multiple=10 gameMoney=60 gems productId=p1\n"));
		assertTrue(lastLua().matches("function#5\\(\\{\"zoneid\":\"s1\".*\"errorno\":0\\}\\)"));
	}

	@Test
	public void payCallbackTellsCancel() {
		plugin.purchase(PAY, 5);
		// payCallback answers the handle of the preceding purchase: -2 shows a cancel toast and
		// errorno -2, while 1 gives errorno 0.
		plugin.payCallback(-2);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(lastLua().endsWith("\"errorno\":-2})"));
		plugin.payCallback(1);
		assertTrue(lastLua().endsWith("\"errorno\":0})"));
	}

	@Test
	public void roleReportsReachSdk() {
		for (int type = 0; type < 3; type++) {
			// reportType 0, 1 and 2 map to the scenes createRole, enterServer and levelUp;
			// createRole logs a fixed role name instead of the given one.
			plugin.reportloginGameRole("{\"reportType\":\"" + type + "\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"5\",\"zoneId\":\"1\","
					+ "\"zoneName\":\"S1\",\"roleGold\":\"100\",\"roleCTime\":\"1700000000\",\"roleVipLv\":\"2\"}");
		}
		String rest = " level=5 serverId=1 serverName=S1 gold=100 vipLevel=2 faction=无帮派 createTime=1700000000 reportTime=";
		assertTrue(log("Sjyx").contains("scene=createRole roleId=r1 roleName=黑猫警长" + rest));
		assertTrue(log("Sjyx").contains("scene=enterServer roleId=r1 roleName=Hero" + rest));
		assertTrue(log("Sjyx").contains("scene=levelUp roleId=r1 roleName=Hero" + rest));
	}

	@Test
	public void incompleteJsonReachesNoSdk() {
		// Missing fields must stop both calls before the SDK, and the purchase handle gets errorno
		// -1.
		plugin.purchase("{\"zoneid\":\"s1\"}", 6);
		plugin.reportloginGameRole("{\"reportType\":\"1\"}");
		assertFalse(log("Sjyx").contains("payment"));
		assertFalse(log("Sjyx").contains("setExtData"));
		assertEquals("function#6({\"errorno\":-1})", lastLua());
	}

	@Test
	public void logoutExitsAfterSdkExit() {
		// Allows every permission but turns System.exit into an exception, so the exit status can
		// be checked without ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// logout(0) must reach the SDK's exit, whose confirmation leads to System.exit(0).
			assertEquals("exit 0", assertThrows(SecurityException.class, () -> plugin.logout(0)).getMessage());
			assertTrue(log("Sjyx").contains("exit"));
		} finally {
			System.setSecurityManager(null);
		}
	}
}
