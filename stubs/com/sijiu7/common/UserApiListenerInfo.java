/* Part of the Sjyx SDK stand-in (see Sjyx). */
package com.sijiu7.common;

public class UserApiListenerInfo {
	public void onLogout(Object obj) {
	}
}
