/* Part of the Sjyx SDK stand-in (see Sjyx). */
package com.sijiu7.common;

public class ApiListenerInfo {
	public void onSuccess(Object obj) {
	}
}
