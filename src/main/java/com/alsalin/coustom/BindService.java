/*
 * Implements CardAPI for a card-payment terminal. pay() finds a card through chengDuMifare and
 * checks its balance. It then brings the blacklist and card-type tables up to date according to
 * dates and hours kept in shared preferences, and hands off to consume(). consume() checks the
 * blacklist and card type, debits the card, saves a Record locally and uploads it on a two-thread
 * pool. consume() reads the cardInfo field that pay() sets, so pay() must run first. Every
 * download and most uploads are submitted to the pool but awaited with get(), so the calling
 * thread blocks until each one finishes.
 */
package com.alsalin.coustom;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import cn.ubox.vm.vcard.api.CardAPI;
import cn.ubox.vm.vcard.api.model.Pay;
import cn.ubox.vm.vcard.api.model.Query;

import com.brabebex.android.db.BlackListDataHelper;
import com.brabebex.android.db.CardTypeListDataHelper;
import com.brabebex.android.db.RecordDataHelper;
import com.brabebex.android.pojo.Back;
import com.brabebex.android.pojo.BlackList;
import com.brabebex.android.pojo.CardInfo;
import com.brabebex.android.pojo.CardTypeList;
import com.brabebex.android.pojo.Record;
import com.brabebex.android.service.DownLoadBlackIncList;
import com.brabebex.android.service.DownLoadBlackList;
import com.brabebex.android.service.DownLoadCardTypeList;
import com.brabebex.android.service.UploadRecordsService;
import com.brabebex.android.util.Constants;
import com.brabebex.android.util.Lg;
import com.brabebex.android.util.MySharedPreferences;
import com.brabebex.android.util.VeDate;
import com.brabebex.android.v61.ChengDuMifare;
import com.brabebex.android.v61.ErrorCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BindService implements CardAPI {

	private Context mContext;
	private RecordDataHelper recordDataHelper;
	private BlackListDataHelper blackListDataHelper;
	private CardTypeListDataHelper cardTypeListDataHelper;
	private ChengDuMifare chengDuMifare;
	/**
	 * Holds the result of the most recent Consume or LockCard call, and is overwritten by each
	 * one.
	 */
	private Back back;
	private int currentChargeMoney;
	private final String TAG = getClass().getSimpleName();// 日誌輸出名字
	/**
	 * The upload task and its future are rebuilt for every record that consume or lock saves.
	 */
	private Callable<Boolean> uploadrecordcallable;// 交易成功后输出任务
	private Future<Boolean> uploadrecordfuture;
	/**
	 * Shared by downloadblackCardType and downloadblackinc, so it holds whichever of the two was
	 * submitted last.
	 */
	private Future<Integer> downloadblacInc;
	private Future<Integer> downloadblac;
	/**
	 * Persists three keys: "version" marks that the asset blacklist was loaded, "time" holds the
	 * date of the last incremental download, and "hour" holds the hour of that download.
	 */
	private MySharedPreferences mySharedPreferences;

	private String version = "1.0";

	public String getVersion() {
		return version;
	}

	/**
	 * Leaves every helper and the pool null, so only getVersion works on an instance built this
	 * way.
	 */
	public BindService() {

	}
	/**
	 * Two worker threads are shared by the blacklist, card-type and record-upload tasks.
	 */
	private ExecutorService pool;
	private Intent intent;
	private ContextWrapper contextWrapper;
	/**
	 * Set by pay after a card is found, and read by consume and its blacklist and card-type
	 * checks.
	 */
	private CardInfo cardInfo;
	public BindService(Context context) {
		mContext = context;
		pool = Executors.newFixedThreadPool(2);
		recordDataHelper = new RecordDataHelper(context);
		blackListDataHelper = new BlackListDataHelper(context);
		cardTypeListDataHelper = new CardTypeListDataHelper(context);
		chengDuMifare = new ChengDuMifare(context);
		// pay stops and restarts the upload service through this intent and the wrapper below.
		intent = new Intent(mContext, UploadRecordsService.class);
		contextWrapper=new ContextWrapper(context);
		mySharedPreferences=new MySharedPreferences(context);
	}

	/**
	 * 黑名单初始化使用 只执行一次
	 */
	private int initblackcard() {
		// Reads the blackcard.txt asset one line per card number and saves all of them in one bulk
		// call. It returns the row count from SaveBlackLists, or -1 on any IOException. An empty
		// asset gives an empty list to save.
		try {
			InputStream inputStream = mContext.getAssets().open("blackcard.txt");
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			int i = 1;
			String line;
			// The start and end times are only logged, to time the bulk insert.
			String startime=VeDate.getTimeShort();
			List<BlackList>lists=new ArrayList<BlackList>();
			while ((line = bufferedReader.readLine()) != null) {
				Lg.i(i + " cardnum", line);
				lists.add(new BlackList(line));
				i++;
			}
			int index = blackListDataHelper.SaveBlackLists(lists);//返回添加的行数
			Lg.i("初始化 ","初始化 "+index);
			String endtime=VeDate.getTimeShort();
			Lg.i("time ",startime+"-"+endtime);
			bufferedReader.close();
			inputStreamReader.close();
			inputStream.close();
			return index;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * 下载全量黑名单
	 */
	public int downloadblack() {
		// Runs the full-blacklist download on the pool and waits for it. The task's own result is
		// returned, or -1 if the wait is interrupted or the task throws.
		DownLoadBlackList downLoadBlackList=new DownLoadBlackList(mContext);
		downloadblac=pool.submit(downLoadBlackList);
		Integer flag=-1;
		try {
			flag=downloadblac.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return flag;
	}
	/**
	 * 下载卡类型
	 */
	public int downloadblackCardType(){
		// Same blocking pattern as downloadblack. pay compares the result with
		// DOWNLOAD_CARDTYPE_FAIL.
		DownLoadCardTypeList downLoadCardTypeList=new DownLoadCardTypeList(mContext);
		downloadblacInc=pool.submit(downLoadCardTypeList);
		Integer flagcardtype=-1;
		try {
			flagcardtype=downloadblacInc.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return flagcardtype;
	}

	/**
	 * 下载增量黑名单
	 */
	public int downloadblackinc() {
		// Same blocking pattern. pay accepts both DOWNLOAD_MSG_INC_NODOWN and
		// DOWNLOAD_MSG_INC_SUCCESS as success.
		DownLoadBlackIncList downLoadBlackincList=new DownLoadBlackIncList(mContext);
		downloadblacInc=pool.submit(downLoadBlackincList);
		Integer flaginc=-1;
		try {
			flaginc=downloadblacInc.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return flaginc;
	}

	/**
	 * Validates the card, refreshes local tables when due, and then returns consume's result.
	 * Every early return carries an error code and message, and all of them except the no-card
	 * cases schedule a display clear.
	 */
	public Pay pay(String orderid,int chargemoney) {
		this.currentChargeMoney = chargemoney;
		Pay pay = new Pay();
		// 查询卡片，获取卡片基本信息
		if (chengDuMifare.findCard()) {// 查询卡片
			cardInfo = chengDuMifare.getCardInfo();// 获取卡片信息
			// A null balance is reported the same way as no card. The balance string is parsed
			// with Integer.parseInt, so a non-numeric value throws NumberFormatException.
			if (cardInfo.getBlance() == null) {
				pay.setResultCode(ErrorCode.ErrorCode_CardLeave);//卡片余额查询不成功
				pay.setResultMsg("没有找到卡片");
				return pay;
			}
			if (Integer.parseInt(cardInfo.getBlance()) < 0) {
				pay.setResultCode(ErrorCode.ErrorCode_MuchMoney);//卡片余额
				pay.setResultMsg("卡片余额超限");
				getClear();
				return pay;
			}
			// Example: balance "500" with chargemoney 800 gives 500 < 800, so code 13 is returned
			// and the card is not touched.
			if (Integer.parseInt(cardInfo.getBlance()) < chargemoney) {
				pay.setResultCode(13);
				pay.setResultMsg("消费金额大于卡内余额");
				getClear();
				return pay;
			}
		}else {
			pay.setResultCode(ErrorCode.ErrorCode_CardLeave);//未找到卡
			pay.setResultMsg("没有找到卡片");
			return pay;
		}
		// Runs on every payment that passes the card checks, before any download or debit.
		contextWrapper.stopService(intent);
		contextWrapper.startService(intent);
		
		// A missing "version" key means the asset blacklist has never been loaded. Storing a value
		// after a successful load stops this branch from running on later calls.
		String oldversion=mySharedPreferences.get("version");
		if (oldversion==null) {
			int initi=initblackcard();
			if (initi==-1) {
				pay.setResultCode(13);
				pay.setResultMsg("黑名单增量初始化失败");
				getClear();
				return pay;
			}
			mySharedPreferences.set("version", "1605172100");
			// flag is preset to the success constant, so the branch below runs: an incremental
			// download, then a card-type download.
			Integer flag=Constants.DOWNLOAD_MSG_SUCCESS;
			Lg.i("下载黑名单 flag",flag+"");
			if (flag==Constants.DOWNLOAD_MSG_SUCCESS) {
				Integer flaginc=downloadblackinc();
				// Recording today's date and hour here makes the next same-day call take the hour
				// check instead of downloading again.
				if (flaginc==Constants.DOWNLOAD_MSG_INC_NODOWN||flaginc==Constants.DOWNLOAD_MSG_INC_SUCCESS) {
					mySharedPreferences.set("time", VeDate.getStringDateShort());
					mySharedPreferences.set("hour", VeDate.getHour());
					// On this first-run path card types are downloaded even when the table already
					// has rows.
					Integer flagcardtype=downloadblackCardType();
					if (flagcardtype==Constants.DOWNLOAD_CARDTYPE_FAIL) {
						pay.setResultCode(ErrorCode.ErrorCode_NETWORK_ERROR);
						pay.setResultMsg("卡类型下载失败");
						getClear();
						return pay;
					}
					return consume(orderid, chargemoney);
				}
				pay.setResultCode(ErrorCode.ErrorCode_NETWORK_ERROR);
				pay.setResultMsg("黑名单增量下载失败");
				getClear();
				return pay;
			}
			if (flag==Constants.DOWNLOAD_MSG_NODOWN) {
				Integer flagcardtype=downloadblackCardType();//下载卡类型
				if (flagcardtype==Constants.DOWNLOAD_CARDTYPE_FAIL) {
					pay.setResultCode(ErrorCode.ErrorCode_NETWORK_ERROR);
					pay.setResultMsg("卡类型下载失败");
					getClear();
					return pay;
				}
				return consume(orderid, chargemoney);
			}
			pay.setResultCode(ErrorCode.ErrorCode_NETWORK_ERROR);
			pay.setResultMsg("黑名单下载失败");
			getClear();
			return pay;
		}
		String oldtime=mySharedPreferences.get("time");
		String nowtime=VeDate.getStringDateShort();
		
		// When the stored date is missing or differs from today, for example yesterday's date, the
		// incremental blacklist is downloaded once for the new day.
		if (oldtime==null||!oldtime.equals(nowtime)) {
			
			Integer flaginc=downloadblackinc();//下载黑名单
			if (flaginc==Constants.DOWNLOAD_MSG_INC_NODOWN||flaginc==Constants.DOWNLOAD_MSG_INC_SUCCESS) {
				mySharedPreferences.set("time", nowtime);
				mySharedPreferences.set("hour", VeDate.getHour());
				// Card types are only downloaded when the local table is empty, so an existing
				// table is reused as it stands.
				List<CardTypeList> cardTypeLists=cardTypeListDataHelper.getCardTypeList();
				Lg.i("cardTypeLists", "2点下载卡类型"+cardTypeLists.size());//获取卡类型判断是否存在
				if (cardTypeLists.size()==0) {//如果不存在就下载
					Integer flagcardtype=downloadblackCardType();//下载卡类型
					if (flagcardtype==Constants.DOWNLOAD_CARDTYPE_FAIL) {
						pay.setResultCode(ErrorCode.ErrorCode_NETWORK_ERROR);
						pay.setResultMsg("卡类型下载失败");
						getClear();
						return pay;
					}
				}
				return consume(orderid, chargemoney);
			}
			pay.setResultCode(ErrorCode.ErrorCode_NETWORK_ERROR);
			pay.setResultMsg("黑名单增量下载失败");
			getClear();
			return pay; 

		}else {
			// Same-day path. It allows one more incremental download after hour 10, provided the
			// last one happened at or before hour 10.
			String oldhour=mySharedPreferences.get("hour");
			int nowhour=Integer.valueOf(VeDate.getHour());
			Lg.i("需要不需要更新 ", "nowhour "+nowhour+",oldhour "+oldhour);
			// Parsed as oldhour==null || (old<=10 && now>10). Example: stored "9" and now 14 gives
			// 9<=10 && 14>10, so a refresh runs. Stored "12" gives false, so none runs.
			if (oldhour==null||Integer.valueOf(oldhour)<=10&&nowhour>10) {
				Lg.i("第一次更新增量时间在10点之前", "nowhour "+nowhour+",oldhour "+oldhour);
				Integer flaginc=downloadblackinc();
				if (flaginc==Constants.DOWNLOAD_MSG_INC_NODOWN||flaginc==Constants.DOWNLOAD_MSG_INC_SUCCESS) {
					// Writes "12" rather than the current hour. Any value above 10 blocks a second
					// afternoon refresh on the same day.
					mySharedPreferences.set("hour", "12");
					List<CardTypeList> cardTypeLists=cardTypeListDataHelper.getCardTypeList();
					Lg.i("cardTypeLists", "10点之后又更新黑曾，判断一下卡类型是否存在"+cardTypeLists.size());//获取卡类型判断是否存在
					if (cardTypeLists.size()==0) {//如果不存在就下载
						Integer flagcardtype=downloadblackCardType();//下载卡类型
						if (flagcardtype==Constants.DOWNLOAD_CARDTYPE_FAIL) {
							pay.setResultCode(ErrorCode.ErrorCode_NETWORK_ERROR);
							pay.setResultMsg("卡类型下载失败");
							getClear();
							return pay;
						}
					}
					return consume(orderid, chargemoney);
				}else {
					pay.setResultCode(ErrorCode.ErrorCode_NETWORK_ERROR);
					pay.setResultMsg("黑名单增量下载失败");
					getClear();
					return pay; 
				}
			}
			Lg.i("需要更新再发送一次更新增量黑名单 ", "");
			// No blacklist download is due. The only requirement is that some card types exist
			// before debiting.
			List<CardTypeList> cardTypeLists=cardTypeListDataHelper.getCardTypeList();
			Lg.i("cardTypeLists", "做消费之前判断，必须有卡类型 "+cardTypeLists.size());
			if (cardTypeLists.size()==0) {//如果不存在就下载
				Integer flagcardtype=downloadblackCardType();//下载卡类型
				if (flagcardtype==Constants.DOWNLOAD_CARDTYPE_FAIL) {
					pay.setResultCode(ErrorCode.ErrorCode_NETWORK_ERROR);
					pay.setResultMsg("卡类型下载失败");
					getClear();
					return pay;
				}
			}
			return consume(orderid, chargemoney);
		}
	}

	
	/**
	 * 交易
	 * 
	 * @param orderid
	 *            订单号
	 * @param chargemoney
	 *            交易金额
	 */
	public Pay consume(String orderid, int chargemoney) {
		// Depends on cardInfo from the latest pay. If consume is called first, cardInfo is null
		// and the blacklist lookup fails.
		Pay pay = new Pay();
		// 判断是否是在黑名单里
		boolean isHaveBlackListinfo = blackListDataHelper.HaveBlackListByCardNumber(cardInfo.getCardNo());
		// A blacklisted card is locked with flag 3 after the display clear is scheduled, and the
		// blacklist code is returned no matter what the lock returns.
		if (isHaveBlackListinfo) {
			pay.setResultCode(ErrorCode.ErrorCode_BlackCard);
			pay.setResultMsg("黑名单卡");
			getClear();
			lock(orderid, chargemoney,3);
			return pay;
		}
		// 判断卡是否支持消费
		CardTypeList cardTypeList = cardTypeListDataHelper.getCardTypeListByCardType(cardInfo.getCardType());
		// A card type with no local row is rejected before the card is touched.
		if (cardTypeList == null) {
			pay.setResultCode(ErrorCode.ErrorCode_CardTypeNotSupport);
			pay.setResultMsg("卡片类型不支持消费");
			Lg.i("cardtype", cardInfo.getCardType());
			getClear();
			return pay;
		}
		back = chengDuMifare.Consume(chargemoney, orderid, cardTypeList);
		// Only on success is the upload awaited, so pay returns after the server answer or after
		// an upload failure.
		if (back.getCode() == ErrorCode.ErrorCode_Success) {
			Record record = back.getRecord();
			Lg.i(TAG, "交易成功");
			Lg.i(TAG, "交易类型：" + record.getTradetype());
			Lg.i(TAG, "sam卡号：" + record.getSamnumber());
			Lg.i(TAG, "交易金额：" + record.getTradeamount());
			Lg.i(TAG, "交易后金额：" + record.getAfteramount());
			Lg.i(TAG, "交易日期：" + record.getTradedate());
			Lg.i(TAG, "交易时间：" + record.getTradetime());
			Lg.i(TAG, "卡片csn：" + record.getCardcsn());
			Lg.i(TAG, "卡计数器：" + record.getCardcounter());
			Lg.i(TAG, "卡号：" + record.getCardnumber());
			Lg.i(TAG, "卡发行流水号：" + record.getSerialnumber());
			Lg.i(TAG, "卡有效期：" + record.getCardexpirydate());
			Lg.i(TAG, "是已经否上传交易结果：" + record.getHaveSetUp());
			Lg.i(TAG, "TAC：" + record.getTac());
			Lg.i(TAG, "交易前金额：" + record.getBeforeamount());
			Lg.i(TAG, "keya验证码：" + record.getVerifycode());
			Lg.i(TAG, "设备编号：" + record.getDeviceid());
			Lg.i(TAG, "卡类型：" + record.getCardType());
			Lg.i(TAG, "交易结果：" + record.getResultstatue());
			Lg.i(TAG, "Acme订单号：" + record.getOrderidyb());
			// 保存信息返回
			long UID = recordDataHelper.SaveRecord(record);
			Lg.i(TAG, "存储信息返回：UID:" + UID);
			uploadrecordcallable = new UploadrecordCallable(record);
			uploadrecordfuture = pool.submit(uploadrecordcallable);
			// Stays false when the wait is interrupted or the upload throws. The row then keeps
			// the state it was saved with.
			boolean falg = false;
			try {
				falg = uploadrecordfuture.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			if (falg) {
				Lg.i(TAG, "上送成功");
				// Marks the row with "0" only after the upload reports true.
				recordDataHelper.UpdateRecord(UID + "", "0");
			}

			pay.setResultCode(ErrorCode.ErrorCode_Success);
			pay.setResultMsg("交易成功");
		} else if (back.getCode() == ErrorCode.ErrorCode_OprateCardFailed) {
			// 交易失败或可疑
			Record record = back.getRecord();
			// Failed or uncertain debits are saved too, so they can still be uploaded.
			long UID = recordDataHelper.SaveRecord(record);
			Lg.i(TAG, "存储交易可以失败记录信息返回：UID:" + UID);
			Lg.i(TAG, "*************************************************************************");

			Lg.i(TAG, "交易失败");
			Lg.i(TAG, "交易类型：" + record.getTradetype());
			Lg.i(TAG, "sam卡号：" + record.getSamnumber());
			Lg.i(TAG, "交易金额：" + record.getTradeamount());
			Lg.i(TAG, "交易后金额：" + record.getAfteramount());
			Lg.i(TAG, "交易日期：" + record.getTradedate());
			Lg.i(TAG, "交易时间：" + record.getTradetime());
			Lg.i(TAG, "卡片csn：" + record.getCardcsn());
			Lg.i(TAG, "卡计数器：" + record.getCardcounter());
			Lg.i(TAG, "卡号：" + record.getCardnumber());
			Lg.i(TAG, "卡发行流水号：" + record.getSerialnumber());
			Lg.i(TAG, "卡有效期：" + record.getCardexpirydate());
			Lg.i(TAG, "是已经否上传交易结果：" + record.getHaveSetUp());
			Lg.i(TAG, "TAC：" + record.getTac());
			Lg.i(TAG, "交易前金额：" + record.getBeforeamount());
			Lg.i(TAG, "keya验证码：" + record.getVerifycode());
			Lg.i(TAG, "设备编号：" + record.getDeviceid());
			Lg.i(TAG, "卡类型：" + record.getCardType());
			Lg.i(TAG, "交易结果：" + record.getResultstatue());
			Lg.i(TAG, "Acme订单号：" + record.getOrderidyb());
			uploadrecordcallable = new UploadrecordCallable(record);
			// This upload is not awaited, so the result below is returned while the upload may
			// still be running.
			uploadrecordfuture = pool.submit(uploadrecordcallable);
			String statue = record.getResultstatue();
			// Result status "1" maps to a trade error and "2" to an uncertain trade. Any other
			// status falls through to the generic failure code.
			if (statue.equals("1")) {
				getClear();
				pay.setResultCode(ErrorCode.ErrorCode_TRADE_ERROR);
				pay.setResultMsg("交易失败");
				return pay;
			}
			if (statue.equals("2")) {
				getClear();
				pay.setResultCode(ErrorCode.ErrorCode_TRADE_UNSURE);
				pay.setResultMsg("交易可疑");
				return pay;
			}

			getClear();
			pay.setResultCode(ErrorCode.ErrorCode_FAIL);
			pay.setResultMsg("交易失败");
			return pay;

		} else if (back.getCode() == ErrorCode.ErrorCode_CardErrorMonery) {

			Lg.i(TAG, back.getCode() + "");
			// This code is passed back unchanged. No record is saved for it.
			pay.setResultCode(ErrorCode.ErrorCode_CardErrorMonery);
			pay.setResultMsg("交易失败");
		} else {
			Lg.i(TAG, back.getCode() + "");
			// Any other code from Consume is passed straight to the caller.
			pay.setResultCode(back.getCode());
			pay.setResultMsg("交易失败");
		}
		getClear();
		return pay;
	}

	public void getClear() {
		// Each call starts its own thread, which sleeps 5 seconds and then clears the display. The
		// caller returns at once, and several quick calls give several delayed clears.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				chengDuMifare.lcdClear();
			}
		}).start();
	}

	/**
	 * 锁卡
	 * 
	 * @param orderid
	 *            订单号
	 * @param chargemoney
	 *            金额
	 */
	public void lock(String orderid, int chargemoney,int flag) {
		// Locks the card with the given flag. The record is saved and its upload awaited only when
		// the lock succeeds. On any other code nothing is saved, and because the method returns
		// void the caller is not told.
		back = chengDuMifare.LockCard(chargemoney, orderid, flag);
		if (back.getCode() == ErrorCode.ErrorCode_Success) {
			Record record = back.getRecord();
			Lg.i(TAG, "交易成功");
			Lg.i(TAG, "交易类型：" + record.getTradetype());
			Lg.i(TAG, "sam卡号：" + record.getSamnumber());
			Lg.i(TAG, "交易金额：" + record.getTradeamount());
			Lg.i(TAG, "交易后金额：" + record.getAfteramount());
			Lg.i(TAG, "交易日期：" + record.getTradedate());
			Lg.i(TAG, "交易时间：" + record.getTradetime());
			Lg.i(TAG, "卡片csn：" + record.getCardcsn());
			Lg.i(TAG, "卡计数器：" + record.getCardcounter());
			Lg.i(TAG, "卡号：" + record.getCardnumber());
			Lg.i(TAG, "卡发行流水号：" + record.getSerialnumber());
			Lg.i(TAG, "卡有效期：" + record.getCardexpirydate());
			Lg.i(TAG, "是已经否上传交易结果：" + record.getHaveSetUp());
			Lg.i(TAG, "TAC：" + record.getTac());
			Lg.i(TAG, "交易前金额：" + record.getBeforeamount());
			Lg.i(TAG, "keya验证码：" + record.getVerifycode());
			Lg.i(TAG, "设备编号：" + record.getDeviceid());
			Lg.i(TAG, "卡类型：" + record.getCardType());
			Lg.i(TAG, "交易结果：" + record.getResultstatue());
			Lg.i(TAG, "Acme订单号：" + record.getOrderidyb());
			// 保存信息返回
			long UID = recordDataHelper.SaveRecord(record);
			Lg.i(TAG, "存储信息返回：UID:" + UID);
			uploadrecordcallable = new UploadrecordCallable(record);
			uploadrecordfuture = pool.submit(uploadrecordcallable);
			boolean falg = false;
			try {
				falg = uploadrecordfuture.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			if (falg) {
				Lg.i(TAG, "上送黑名单成功");
				// Uses the same "0" marker as consume for an uploaded row.
				recordDataHelper.UpdateRecord(UID + "", "0");
			}
		}
	}
	
	/**
	 * @return 返回卡号，余额
	 */
	public Query query() {
		// Reads card info without calling findCard first. If reading fails, for example a null
		// balance makes parseInt throw, any exception turns the reply into code 1 "没有卡片".
		Query query = new Query();
		try {
			CardInfo cardInfo = chengDuMifare.getCardInfo();
			// Code 0 is set before the fields are read. An exception after this point overwrites
			// it with 1, but a card number already set stays in the reply.
			query.setResultCode(0);
			query.setResultMsg("查询卡片");
			query.setCardNo(cardInfo.getCardNo());
			query.setCardBalacne(Integer.parseInt(cardInfo.getBlance()));
		} catch (Exception e) {
			query.setResultCode(1);
			query.setResultMsg("没有卡片");
		}
		return query;
	}

}
