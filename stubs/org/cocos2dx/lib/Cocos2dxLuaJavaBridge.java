/* Stand-in for the Cocos2d-x Lua bridge: there is no Lua here, so each call logs what Lua would receive under the tag "Lua". */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	/**
	 * Only logs and returns 0 here; Cocos2d-x passes the string to Lua.
	 */
	public static int callLuaGlobalFunctionWithString(String name, String value) {
		Log.i("Lua", name + "(" + value + ")");
		return 0;
	}

	public static int callLuaFunctionWithString(int handle, String value) {
		Log.i("Lua", "function#" + handle + "(" + value + ")");
		return 0;
	}
}
