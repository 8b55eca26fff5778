/*
 * Background service that uploads unsent transaction records every minute and downloads card types
 * each night at 02:00. Two timers only post messages 1 and 2 to a handler on its own
 * HandlerThread, so both jobs run one after the other on that thread and never overlap. The
 * handler submits each job to the one-thread pool created in onCreate and waits on the future, so
 * the pool also runs one task at a time.
 */
package com.brabebex.android.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.brabebex.android.db.RecordDataHelper;
import com.brabebex.android.pojo.Record;
import com.brabebex.android.util.Constants;
import com.brabebex.android.util.Lg;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UploadRecordsService extends Service {
    private final static String TAG = "ExampleService";
    private final Timer timer = new Timer();
    private final Timer timer1 = new Timer();//下载卡类型参数
    private TimerTask task;
    private TimerTask task1;// 下载卡类型参数
    private ArrayList<Record> records = new ArrayList<Record>();
    private Context context;
    private RecordDataHelper recordDataHelper;
    private ExecutorService pool;
    private Callable<Boolean> uploadrecordcallable;
    private Future<Boolean> uploadrecordfuture;
    private Future<Integer> downloadcardtype; //下载卡类型
    
	// 上送和下载会等待网络, 放在自己的线程上处理, 不阻塞主线程
	private final HandlerThread worker = new HandlerThread(TAG);
	{
		// The thread is started in an initializer placed before the handler field, so getLooper()
		// below finds a running thread; getLooper() blocks until the looper is ready.
		worker.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(worker.getLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				//定时上送交易记录
				Lg.i(TAG, "进行交易记录查询");
				if(recordDataHelper==null){
					recordDataHelper = new RecordDataHelper(context);
				}
				// Fetches the records flagged "1" and uploads them in turn. Each record that
				// succeeds is marked "0", so the next round skips it.
				records = recordDataHelper.HaveNotSetUpRecordList("1");
				Lg.i(TAG, "获得为上送交易记录总条数："+records.size()+"条");
				Boolean upresultflag = false;
				for (Record r : records) {
					upresultflag = false;
					uploadrecordcallable = new MyCallable(r);
					uploadrecordfuture = pool.submit(uploadrecordcallable);
					try {
						// Blocking on the future keeps uploads sequential. An interrupt or a
						// failed call leaves the flag false, so the record stays pending for the
						// next minute.
						upresultflag = uploadrecordfuture.get();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
					if(upresultflag) {
						Lg.i(TAG, "上送成功，更新数据库状态");
						recordDataHelper.UpdateRecord(r.getId(),"0");
					}
				}
				break;
			case 2:
				Lg.i(TAG,"**************下载卡类型参数************** ");
				int cardtypeflag = downloadCardType();
				Lg.i("下载卡类型参数 flag", cardtypeflag+"");
				break;
			default:
				break;
			}
		}
	};

	
	@Override
	public void onCreate() {

		Log.i(TAG, "ExampleService-onCreate");
		super.onCreate();
		pool = Executors.newFixedThreadPool(1);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "ExampleService-onStart");
		super.onStart(intent, startId);
		context = this;
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);

			}
		};
		// Runs at once, then every UPLOADRECORDS_TIME_DELAY, which is 60000 ms.
		timer.schedule(task, 0L, Constants.UPLOADRECORDS_TIME_DELAY);
			long oneDay = 24*60*60*1000L;
			long initDelay = getTimeMillis("02:00:00")-System.currentTimeMillis();
			// If 02:00 today has already passed, wait until 02:00 tomorrow: at 14:00 the raw delay
			// is -12 h, and adding 24 h gives 12 h.
			initDelay = initDelay>0?initDelay:oneDay+initDelay;
			task1 = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);

				}
			};
			timer1.schedule(task1, initDelay, oneDay);
			
			Lg.i(TAG, "initDelay === "+initDelay);
			Lg.i(TAG, "oneDay === "+oneDay);
	}
	


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "ExampleService-onStartCommand");
		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "ExampleService-onBind");
		return null;

	}
	@Override
	public void onDestroy() {
		timer.cancel();
		timer1.cancel();
		// 在处理线程上关闭, 等正在进行的一轮结束
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(recordDataHelper != null){
					recordDataHelper.Close();
				}
				pool.shutdown();
			}
		});
		// quitSafely still delivers messages that are already due, including the close runnable
		// posted above, before the looper stops.
		worker.quitSafely();
		Log.i(TAG, "ExampleService-onDestroy");
		super.onDestroy();

	}
	/**
	 * 获取指定时间对应的毫秒数
	 * @param time "HH:mm:ss"
	 * @return
	 */
	private static long getTimeMillis(String time) {
	    // Formats today's date in the default time zone, appends the given time and parses the
	    // result back to epoch milliseconds. A parse error returns 0.
	    try {
	    	DateFormat dayFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
	    	DateFormat dayFormat1 = new SimpleDateFormat("yy-MM-dd");
	        Date curDate = dayFormat.parse(dayFormat1.format(new Date())+ " " +time);
	        return curDate.getTime();
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    return 0;
	}
	/**
	 * 下载卡类型
	 * @return
	 */
	public int downloadCardType(){
		DownLoadCardTypeList downLoadCardTypeList = new DownLoadCardTypeList(context);
		downloadcardtype = pool.submit(downLoadCardTypeList);
		// -1 means no result: the wait was interrupted or the task threw. Otherwise the value is
		// DOWNLOAD_CARDTYPE_SUCCESS or DOWNLOAD_CARDTYPE_FAIL.
		int flag = -1;
		try {
			flag = downloadcardtype.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
}
