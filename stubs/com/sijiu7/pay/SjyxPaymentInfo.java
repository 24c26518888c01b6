/* Part of the Sjyx SDK stand-in (see com.sijiu7.common.Sjyx): an order, which logs as the fields in the order they were set. */
package com.sijiu7.pay;

public class SjyxPaymentInfo {
	private final StringBuilder fields = new StringBuilder();

	private void set(String name, Object value) {
		fields.append(name).append('=').append(value).append(' ');
	}

	public void setAppId(int appId) { set("appId", appId); }
	public void setAppKey(String appKey) { set("appKey", appKey); }
	public void setAgent(String agent) { set("agent", agent); }
	public void setServerId(String serverId) { set("serverId", serverId); }
	public void setRolename(String rolename) { set("rolename", rolename); }
	public void setLevel(String level) { set("level", level); }
	public void setRoleid(String roleid) { set("roleid", roleid); }
	public void setGameuid(String gameuid) { set("gameuid", gameuid); }
	public void setProductname(String productname) { set("productname", productname); }
	public void setAmount(String amount) { set("amount", amount); }
	public void setBillNo(String billNo) { set("billNo", billNo); }
	public void setExtraInfo(String extraInfo) { set("extraInfo", extraInfo); }
	public void setUid(String uid) { set("uid", uid); }
	public void setMultiple(int multiple) { set("multiple", multiple); }
	public void setGameMoney(String gameMoney) { set("gameMoney", gameMoney); }
	public void setProductId(String productId) { set("productId", productId); }

	@Override
	public String toString() {
		return fields.toString().trim();
	}
}
