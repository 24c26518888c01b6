/* Part of the Sjyx SDK stand-in (see com.sijiu7.common.Sjyx): a sign-in request, which logs as the fields in the order they were set. */
package com.sijiu7.user;

public class LoginInfo {
	private final StringBuilder fields = new StringBuilder();

	private void set(String name, Object value) {
		fields.append(name).append('=').append(value).append(' ');
	}

	public void setAppid(int appid) { set("appid", appid); }
	public void setAppkey(String appkey) { set("appkey", appkey); }
	public void setAgent(String agent) { set("agent", agent); }
	public void setServer_id(String serverId) { set("server_id", serverId); }
	public void setOritation(String oritation) { set("oritation", oritation); }

	@Override
	public String toString() {
		return fields.toString().trim();
	}
}
