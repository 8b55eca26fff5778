/*
 * Fetches incremental changes to the card blacklist page by page, applies each one to the local
 * database and returns a Constants result code. call() reads the saved version from preferences
 * and asks NX510105 for 30 entries at a time. It adds or deletes card numbers per entry until a
 * response reports a hasnum of 0. Only then is that response's version written back, so a failed
 * run leaves the old version for the next try. Every exit path closes the database helper.
 */
package com.brabebex.android.service;

import android.content.Context;
import android.util.Log;

import com.brabebex.android.db.BlackListDataHelper;
import com.brabebex.android.pojo.BlackList;
import com.brabebex.android.pojo.Blacksback;
import com.brabebex.android.sendbaowen.NX510105;
import com.brabebex.android.util.Constants;
import com.brabebex.android.util.Lg;
import com.brabebex.android.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class DownLoadBlackIncList implements Callable<Integer> {
	private Context mContext;
	private BlackListDataHelper blackListDataHelper;
	private MySharedPreferences mySharedPreferences;
	private String TAG = "DownLoadBlackList";

	/**
	 * The helper built here is closed at the end of call.
	 */
	public DownLoadBlackIncList(Context mContext) {
		super();
		this.mContext = mContext;
		mySharedPreferences = new MySharedPreferences(mContext);
		blackListDataHelper = new BlackListDataHelper(mContext);
	}

	@Override
	public Integer call() throws Exception {
		int returnResult = 0;
		try {
			Log.i(TAG, "进行黑名单增量更新 ");
			boolean getnexttimeDownload = true;

			// begin is the 1-based start of the next page and sum its size, so requests start at
			// 1, 31, 61 and so on.
			int begin = 1;
			int sum = 30;
			String version = mySharedPreferences.get("version");

			while (getnexttimeDownload) {
				NX510105 nx510105 = new NX510105();
				Blacksback blacksback = nx510105.downloadincrementblacks(begin, sum, version);
				Lg.i(TAG, "getStatus:" + blacksback.getStatus());
				Lg.i(TAG, "getErrormsg:" + blacksback.getErrormsg());
				Lg.i(TAG, "getOncenum:" + blacksback.getOncenum());
				Lg.i(TAG, "getNumnow:" + blacksback.getNumnow());
				Lg.i(TAG, "getSunmnumber:" + blacksback.getSunmnumber());
				Lg.i(TAG, "getBlackcardnum:" + blacksback.getBlackcardnum());
				
				//未查询到数据
				if (blacksback.getStatus() == 20041) {
					Lg.i(TAG, "保存数据库，今日已下载黑名单增量0条");
					Lg.i(TAG, "下载参数时未查询到数据");
					blackListDataHelper.Close();
					returnResult = Constants.DOWNLOAD_MSG_INC_NODOWN;
					break;
				}
				
				//交易状态（成功）
				if (blacksback.getStatus() == 0) {
					ArrayList<String> blackcardnum = blacksback.getBlackcardnum();

					int size = blackcardnum.size();
					for (int i = 0; i < size; i++) {
						// Each entry is a 16-character card number followed by an operation code:
						// an entry of 18 characters ending in 01 adds that card, one ending in 02
						// removes it, and any other code is skipped. An entry shorter than 16
						// characters throws here, and the outer catch turns that into INC_FAILD.
						String cardnumber = blackcardnum.get(i).substring(0, 16);
						BlackList blackList = new BlackList(cardnumber);
						
						String op = blackcardnum.get(i).substring(16);
						//01增加，02删除
						if (op.equals("01")) {
							// Adds only when the card is absent, so a repeated add leaves a single
							// row.
							if (!blackListDataHelper.HaveBlackListByCardNumber(blackList.getCardnumber())) {
								long id = blackListDataHelper.SaveBlackList(blackList);
								Lg.i(TAG, "getId:" + id);
								Lg.i(TAG, "getCardnumber:" + blackList.getCardnumber());
								Lg.i(TAG, "保存增量黑名单增量");
							} else {
								Lg.i(TAG, "getCardnumber:" + blackList.getCardnumber());
								Lg.i(TAG, "已经存在增量黑名单增量");
							}
						} else if(op.equals("02")){
							if (blackListDataHelper.HaveBlackListByCardNumber(blackList.getCardnumber())) {
								int id =blackListDataHelper.DelBlackListByCardNumber(blackList.getCardnumber());
								Lg.i(TAG, "删除增量黑名单增量");
								Lg.i(TAG, "getId:" + id);
								Lg.i(TAG, "getCardnumber:" + blackList.getCardnumber());
								Lg.i(TAG, "getUpdatetime:" + blackList.getUpdatetime());
							} else {
								Lg.i(TAG, "不存在增量黑名单，无法删除增量黑名单增量");
							}
						}

					}

					if (blacksback.getHasnum() == 0) {
						Lg.i(TAG, "保存数据库，今日已下载黑名单增量" + blacksback.getSunmnumber() + "条");
						Lg.i(TAG, "下载黑名单增量成功，结束。。。。");
						getnexttimeDownload = false;
						version = blacksback.getVesion();
						mySharedPreferences.set("version",version);
						blackListDataHelper.Close();
						returnResult = Constants.DOWNLOAD_MSG_INC_SUCCESS;
					} else {
						begin = begin + sum;
					}
				} else {
					Lg.i(TAG, "下载黑名单失败");
					returnResult = Constants.DOWNLOAD_MSG_INC_FAILD;
					blackListDataHelper.Close();
					getnexttimeDownload = false;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			blackListDataHelper.Close();
			returnResult = Constants.DOWNLOAD_MSG_INC_FAILD;
		}
		return returnResult;
	}

}
