/* Part of the Sjyx SDK stand-in (see Sjyx): the answer to a sign-in. */
package com.sijiu7.common;

public class LoginMessageInfo {
	private final String result, message, userName, uid, timestamp, sign;

	LoginMessageInfo(String result, String message, String userName, String uid, String timestamp, String sign) {
		this.result = result;
		this.message = message;
		this.userName = userName;
		this.uid = uid;
		this.timestamp = timestamp;
		this.sign = sign;
	}

	public String getResult() { return result; }
	public String getMessage() { return message; }
	public String getUserName() { return userName; }
	public String getUid() { return uid; }
	public String getTimestamp() { return timestamp; }
	public String getSign() { return sign; }
}
