/*
 * Downloads the full card blacklist page by page, saves every returned card number to the local
 * database and returns a Constants result code. call() asks NX510105 for 30 entries at a time
 * starting from 1, stores each entry unchanged, and moves on until a response reports a hasnum of
 * 0. On that last page it writes the response's version under the same preferences key the
 * incremental download reads. A failure status, status 20041 or any exception also closes the
 * helper and returns its own code.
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

public class DownLoadBlackList implements Callable<Integer> {
	private Context mContext;
	private BlackListDataHelper blackListDataHelper;
	private MySharedPreferences mySharedPreferences;
	private String TAG = "DownLoadBlackList";

	public DownLoadBlackList(Context mContext) {
		super();
		this.mContext = mContext;
		mySharedPreferences = new MySharedPreferences(mContext);
		blackListDataHelper = new BlackListDataHelper(mContext);
	}

	@Override
	public Integer call() throws Exception {
		int returnResult = 0;
		try {
			Log.i(TAG, "进行黑名单更新 ");
			boolean getnexttimeDownload = true;

			int begin = 1;
			int sum = 30;
			String version = mySharedPreferences.get("version");

			while (getnexttimeDownload) {
				NX510105 nx510105 = new NX510105();
				Blacksback blacksback = nx510105.downloadblacks(begin,sum);

				Lg.i(TAG, "getStatus:" + blacksback.getStatus());
				Lg.i(TAG, "getErrormsg:" + blacksback.getErrormsg());
				Lg.i(TAG, "getOncenum:" + blacksback.getOncenum());
				Lg.i(TAG, "getNumnow:" + blacksback.getNumnow());
				Lg.i(TAG, "getSunmnumber:" + blacksback.getSunmnumber());
				Lg.i(TAG, "getBlackcardnum:" + blacksback.getBlackcardnum());

				if (blacksback.getStatus() == 20041) { 
					Lg.i(TAG, "保存数据库，今日已下载黑名单0条");
					Lg.i(TAG, "下载参数时未查询到数据");

					blackListDataHelper.Close();

					returnResult = Constants.DOWNLOAD_MSG_NODOWN;
					break;
				}

				if (blacksback.getStatus() == 0) {
					ArrayList<String> blackcardnum = blacksback.getBlackcardnum();

					int size = blackcardnum.size();
					for (int i = 0; i < size; i++) {
						// Unlike the incremental download, entries are stored whole: no operation
						// suffix is split off, and no check for an existing row comes before
						// SaveBlackList.
						String cardnumber = blackcardnum.get(i);
						BlackList blackList = new BlackList(cardnumber);
						Lg.i(TAG, "保存黑名单");
						long id = blackListDataHelper.SaveBlackList(blackList);
						Lg.i(TAG, "getId:" + id);
						Lg.i(TAG, "getCardnumber:"+ blackList.getCardnumber());
						Lg.i(TAG, "getUpdatetime:"+ blackList.getUpdatetime());
					}

					if (blacksback.getHasnum() == 0) {
						Lg.i(TAG, "保存数据库，今日已下载黑名单"
								+ blacksback.getSunmnumber() + "条");
						Lg.i(TAG, "下载黑名单成功，结束。。。。");
						getnexttimeDownload = false;
						version = blacksback.getVesion();
						mySharedPreferences.set("version",version);
						blackListDataHelper.Close();
						returnResult = Constants.DOWNLOAD_MSG_SUCCESS;
					} else {
						// More entries remain, so the next request starts sum entries later; with
						// sum at 30, the second page begins at 31.
						begin = begin + sum;
					}
				} else {
					// Any status other than 0 and 20041 lands here and stops the loop with
					// DOWNLOAD_MSG_FAILD, keeping the stored version.
					Lg.i(TAG, "下载黑名单失败");
					
					blackListDataHelper.Close();
					
					returnResult = Constants.DOWNLOAD_MSG_FAILD;
					getnexttimeDownload = false;
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			
			blackListDataHelper.Close();
			
			returnResult = Constants.DOWNLOAD_MSG_FAILD;
		}
		return returnResult;
	}
}
