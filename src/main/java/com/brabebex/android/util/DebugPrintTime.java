/*
 * Static stopwatch logging: one start/end pair times a single step and the T pair times a whole
 * run, and each end call logs the difference from its matching start. The fields are static and
 * shared, so calls must come in start-then-end pairs. When bPrintTimer is false nothing is
 * recorded.
 */
package com.brabebex.android.util;

import android.util.Log;

import java.util.Date;

public class DebugPrintTime {
	private static final String TAG = "DebugPrintTime";
	private static long mStartTime;
	private static long mEndTime;
	private static long mTotalTime;
	
	private static long mtStartTime;
	private static long mtEndTime;
	private static long mtTotalTime;
	
	public static void printlnStartTime() {
		if(!BrabebexSwitch.bPrintTimer)
			return;
		Date dt = new Date();
		mStartTime = dt.getTime();
		Log.i(TAG, "开始时间："+mStartTime);
	}
	
	public static void printlnEndTime() {
		if(!BrabebexSwitch.bPrintTimer)
			return;
		Date dt = new Date();
		mEndTime = dt.getTime();
		mTotalTime = mEndTime - mStartTime;
		Log.i(TAG, "结束时间："+mEndTime);
		Log.i(TAG, "总共时间："+mTotalTime);
	}
	
	public static void printlnTStartTime() {
		if(!BrabebexSwitch.bPrintTimer)
			return;
		Date dt = new Date();
		mtStartTime = dt.getTime();
		Log.i(TAG, "总计时开始时间："+mtStartTime);
	}
	
	public static void printlnTEndTime() {
		if(!BrabebexSwitch.bPrintTimer)
			return;
		Date dt = new Date();
		mtEndTime = dt.getTime();
		mtTotalTime = mtEndTime - mtStartTime;
		Log.i(TAG, "总计时结束时间："+mtEndTime);
		Log.i(TAG, "总计时总共时间："+mtTotalTime);
	}
	
	/**
	 * Busy-waits on the calling thread until more than 10 s have passed, whatever bPrintTimer is
	 * set to.
	 */
	public static void delayTime10s() {
		Date dt = new Date();
		long delayStartTime = dt.getTime() + 10*1000;
		long delayNowTime;
		while(true) {
			dt = new Date();
			delayNowTime = dt.getTime();
			
			if(delayStartTime < delayNowTime) {
				break;
			}
		}
	}
}
