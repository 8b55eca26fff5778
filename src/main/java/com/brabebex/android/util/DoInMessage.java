/*
 * changeMess fills the DataAllHead outgoing template with data, length and signature. cardRequest
 * splits a reply into fields in two passes, and getMess returns the data plus filler from it.
 */
package com.brabebex.android.util;

import android.annotation.SuppressLint;

public class DoInMessage {
	private static final String TAG = "DoInMessage";

	@SuppressLint("DefaultLocale")
	public static String changeMess(String indata) {// 整理消息
		String back_mess = "";
		String send[] = new DataAllHead().getBeginIn();
		send[6] = indata;
		// The length is taken before the signature replaces slot 5, so it counts that slot's
		// template width.
		int send_length = StringUtil.stringAToString(send).length();// 生成消息的总长度
		send[0] = StringUtil.replaceHQ(send[0], send_length + "");// 消息长度
		CheckMatch cm = new CheckMatch();
		// Only the data is signed; the header fields are not.
		String sign_str = cm.signStr(indata);// 生成需要签名的字符串
		send[5] = sign_str.toUpperCase().trim();// 计算签名
		Lg.i(TAG, "签名的数据" + send[5]);
		back_mess = StringUtil.stringAToString(send);
		Lg.i(TAG, "整理完成的数据" + back_mess);
		Lg.i(TAG
				, "消息长度" + send[0] +"同步信息" + send[1]
				+ "中间件类型" + send[2] +"数据类型" + send[3]
				+ "加密算法" + send[4] +"md5"+ send[5]
				+ "加密后的数据" + send[6]);
		/*
		 * send[0]消息长度 send[1]同步信息 send[2]中间件类型 send[3]数据类型 send[4]加密算法
		 * send[5]md5 send[6]加密后的数据
		 */
		return back_mess;
	}
	public static String getMess(String indata){//消息解析

        String[] back = cardRequest(indata);
        String se = back[6] + back[7];// 加密的数据 + 空白的数据
        Lg.i(TAG, "整理完成的数据" + se);

        return se;
	}
	/**
	 * 切割数据
	 *
	 */
	public static String[] cardRequest(String str) {
		String[] moban = new DataAllHead().getBeginOut();
		// 将接收到的报文中的数据加载到消息模板中
		String[] retext = StringUtil.StringTostringA(str, moban);
		// 空白区域的长度
		int s4 = Integer.parseInt(retext[6]) - 4;
		String tyu = "";
		// 制作空白字符串补全字符长度
		for (int i = 0; i < s4; i++) {
			tyu = tyu + "0";
		}
		moban[7] = tyu;
		// 再次加载
		return StringUtil.StringTostringA(str, moban);
	}
}
