/*
 * Holds field templates for framed messages: beginIn has seven slots for outgoing data and
 * beginOut has eight for incoming data. Each instance builds fresh arrays, so DoInMessage can
 * overwrite slots without touching other instances.
 */
package com.brabebex.android.util;

/**
 * 发送报文类型格式
 */
public class DataAllHead {
	private String[] beginIn = { "0000", "8888888888888888", "00", "00", "02",
			"00000000000000000000000000000000", "" };

	
	public String[] getBeginIn() {
		return beginIn;
	}

	public void setBeginIn(String[] beginIn) {
		this.beginIn = beginIn;
	}

	private String[] beginOut = { "0000", "8888888888888888", "00", "00",
			"02", "00000000000000000000000000000000", "0000", "" };

	public String[] getBeginOut() {
		return beginOut;
	}

	public void setBeginOut(String[] beginOut) {
		this.beginOut = beginOut;
	}

}
