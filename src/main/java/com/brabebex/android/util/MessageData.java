/*
 * Static signing keys and connection settings. CheckMatch signs with qianMingKey and verifies with
 * yanQianKey, and client is one shared TcpClient that starts as null.
 */
package com.brabebex.android.util;

/**
 * 报文类
 */
public class MessageData {
	// 签名

	public static final String qianMingKey = "SIGN_KEY_PLACEHOLDER";
	public static final String yanQianKey = "SIGN_KEY_PLACEHOLDER";
	public static String SERVERIPNEW = "203.0.113.10";
	public static int SERVERPORTNEW =49999;
	public static final int CLIENT_TIMEOUT = 30000;
	public static final int PACKAGE_SIZE = 1024;
	public static TcpClient client = null;
	
}
