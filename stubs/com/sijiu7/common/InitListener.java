/* Part of the Sjyx SDK stand-in (see Sjyx). */
package com.sijiu7.common;

public interface InitListener {
	void Success(String message);

	void fail(String message);
}
