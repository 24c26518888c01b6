/*
 * Engine activity that creates the channel plugin on launch and passes every lifecycle event to
 * it, calling the plugin after super on the way up and before super on the way down.
 */
package com.garrania.support;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garrania.plugin.Plugin;
import com.garrania.plugin.PluginSX;

import org.cocos2dx.lib.Cocos2dxActivity;

/** 游戏的启动 Activity；Lua 层经由 plugin 调用渠道 SDK */
public class GameActivity extends Cocos2dxActivity {
	public static GameActivity instance;
	public Plugin plugin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the plugin is built, because its constructor reads
		// GameActivity.instance.
		instance = this;
		plugin = new PluginSX(getPackageName());
		// The init outcome is only logged; nothing waits on it.
		plugin.init(sdkInit -> Log.i("GameActivity", "sdk init complete: " + sdkInit), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		plugin.resume();
	}

	@Override
	protected void onPause() {
		plugin.pause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		plugin.stop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		plugin.restart();
	}

	@Override
	protected void onDestroy() {
		plugin.destroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		plugin.newIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		plugin.activityResult(requestCode, resultCode, data);
	}
}
