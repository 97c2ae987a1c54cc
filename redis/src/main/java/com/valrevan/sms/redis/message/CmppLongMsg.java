package com.valrevan.sms.redis.message;

/**
 * One part of a CMPP long message, held as JSON until all parts are read back in index order.
 */
public class CmppLongMsg {

	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
