/*
 * Shared constants: timer periods in milliseconds, service class names, and result codes returned
 * by download tasks.
 */
package com.brabebex.android.util;

public class Constants {
	
	public static boolean HAVEDOWNBLACK_DOWNLOADRECORD_TODAY1 = false;
	/**
	 * 86400000 ms, one day.
	 */
	public static final long ELAPSED_TIME = 24 * 3600000;
	public static final int RETRIVE_SERVICE_COUNT =50;
	/**
	 * 180000 ms, three minutes.
	 */
	public static final int BROADCAST_ELAPSED_TIME_DELAY =3*60*1000;
	/**
	 * UploadRecordsService reads this as the period of its upload timer.
	 */
	public static final int UPLOADRECORDS_TIME_DELAY = 1*60*1000;//定时上送交易间隔
	//服务
	public static final String WORKER_SERVICE = "com.brabebex.android.service.WorkService";
	public static final String POI_SERVICE = "com.brabebex.android.service.UploadPOIService";
	public static final String POI_SERVICE_ACTION = "com.brabebex.android.service.UploadPOIService.action";
	public static final int DOWNLOAD_MSG_SUCCESS = 208;
	public static final int DOWNLOAD_MSG_HASDOWN = 209;
	public static final int DOWNLOAD_MSG_FAILD = 210;
	public static final int DOWNLOAD_MSG_NODOWN = 215;
	
	public static final int DOWNLOAD_MSG_INC_SUCCESS = 211;
	public static final int DOWNLOAD_MSG_INC_FAILD = 212;
	public static final int DOWNLOAD_MSG_INC_HASDOWN = 213;
	public static final int DOWNLOAD_MSG_INC_NODOWN = 214;
	
	/**
	 * Returned by DownLoadCardTypeList and passed back to callers through
	 * UploadRecordsService.downloadCardType.
	 */
	public static final int DOWNLOAD_CARDTYPE_SUCCESS = 215;
	public static final int DOWNLOAD_CARDTYPE_FAIL = 216;
	
	public static final String mercherid = "000000000000000     ";
	/**
	 * Not final, so other code can set these at run time.
	 */
	public static String posId = "";
	public static String psamNo = "";
	public static  String version = "1.4.2";

}
