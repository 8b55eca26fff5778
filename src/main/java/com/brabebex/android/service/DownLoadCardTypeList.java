/*
 * Downloads the card type list from the server page by page, and replaces the stored card types in
 * one step only after the last page arrives. call() wraps download() and turns any thrown
 * exception into DOWNLOAD_CARDTYPE_FAIL. Each page comes from an NX510105 request that carries a
 * start index, a page size of 30 and the version read from MySharedPreferences. The status of each
 * result decides whether to stop, save or fetch the next page. The database helper is closed on
 * each exit path.
 */
package com.brabebex.android.service;

import android.content.Context;
import android.util.Log;

import com.brabebex.android.db.CardTypeListDataHelper;
import com.brabebex.android.pojo.Blacksback;
import com.brabebex.android.pojo.CardTypeList;
import com.brabebex.android.sendbaowen.NX510105;
import com.brabebex.android.util.Constants;
import com.brabebex.android.util.Lg;
import com.brabebex.android.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * 卡类型下载--存入数据库
 */
public class DownLoadCardTypeList implements  Callable<Integer>{
	private String TAG = "DownLoadCardTypeList";
    private Context context;
    private MySharedPreferences mySharedPreferences;
    private CardTypeListDataHelper cardtypeListDataHelper;
    public DownLoadCardTypeList(Context context){ 
    	this.context = context;
        	mySharedPreferences = new MySharedPreferences(context);
        	cardtypeListDataHelper= new CardTypeListDataHelper(context);
        }

	@Override
	public Integer call() throws Exception {
		try {
			Log.i(TAG,"卡类型下载 ");
			return this.download();
		} catch (Exception e) {
			e.printStackTrace();
			// Closes here too, because an exception skips the Close calls inside download().
			cardtypeListDataHelper.Close();
			return Constants.DOWNLOAD_CARDTYPE_FAIL; 
		}
	}

	private int download() {
			int begin = 1;
			int sum=30;
				String version = mySharedPreferences.get("version");
				// 所有页下载成功后才替换已存的卡类型, 中途失败时原有的保留
				ArrayList<CardTypeList> downloaded = new ArrayList<CardTypeList>();
				while(true){
				NX510105 nx510105 = new NX510105();
				// After each full page, begin advances by sum: 1, then 31, then 61, so three pages
				// cover records 1 to 90.
				Blacksback b = nx510105.downloadcardtype(begin, sum, version);
				
					Lg.i(TAG, "getStatus:"+b.getStatus());// 状态码
					Lg.i(TAG, "getErrormsg:"+b.getErrormsg());// 错误描述
					Lg.i(TAG, "getOncenum:"+b.getOncenum());// 本次下载条数
					Lg.i(TAG, "getNumnow:" + b.getNumnow());// 已下载总条数
					Lg.i(TAG, "getSunmnumber:"+b.getSunmnumber());// 需要下载总条数
					Lg.i(TAG, "getBlackcardnum:"+b.getBlackcardnum());// 黑卡列表总条数
					
					// Status 20041 means no data was found and 0 means a page arrived. Any other
					// status is a failure. Failures leave the stored card types as they were.
					if(b.getStatus() == 20041){
						Lg.i(TAG, "保存数据库，今日已下载卡类型"+ "0条");
						Lg.i(TAG, "下载参数时未查询到数据");
						//未查询到数据
						cardtypeListDataHelper.Close();
						return Constants.DOWNLOAD_CARDTYPE_FAIL;
					}
					else if (b.getStatus() == 0) {
						//更新卡类型
						ArrayList<CardTypeList> cardTypeLists = b.getCardTypeList();
						downloaded.addAll(cardTypeLists);
						for (int i = 0; i < cardTypeLists.size(); i++) {
							Lg.i(TAG, "getCardnumber:"+ cardTypeLists.get(i).getCardtype());
							Lg.i(TAG,"保存卡类型");
						}
						// A remaining count of zero marks the last page: the stored rows are
						// deleted and the list gathered from all pages is saved together.
						if(b.getHasnum() ==0){
							cardtypeListDataHelper.DeleateAll();
							long id = cardtypeListDataHelper.SaveCardTypeLists(downloaded);
							Lg.i(TAG, "getId:"+id);
							Lg.i(TAG, "保存数据库，今日已下载卡类型"+ b.getSunmnumber()+"条");
							Lg.i(TAG, "下载卡类型，结束。。。。");
							cardtypeListDataHelper.Close();
							return Constants.DOWNLOAD_CARDTYPE_SUCCESS;
						}
						begin = begin + sum;
					} else {
						Lg.i(TAG, "下载卡类型失败");
						cardtypeListDataHelper.Close();
						return Constants.DOWNLOAD_CARDTYPE_FAIL;
					}
				}

		}
}
