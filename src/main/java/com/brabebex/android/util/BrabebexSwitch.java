/*
 * Global mutable switches; bPrintTimer gates the DebugPrintTime timing logs.
 */
package com.brabebex.android.util;

public class BrabebexSwitch {
	// 开启Debug模式
	public static boolean bDebugManager = true;

	// 开启 测试时间模式 ，输入开始结束时间，总共时间，
	public static boolean bPrintTimer = false;

	public static boolean bLife = false;
	

}
