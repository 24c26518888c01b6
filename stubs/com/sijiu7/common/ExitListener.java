/* Part of the Sjyx SDK stand-in (see Sjyx). */
package com.sijiu7.common;

public interface ExitListener {
	void ExitSuccess(String message);

	void fail(String message);
}
