/*
 * Uploads one stored transaction record and reports whether the upload call succeeded, picking the
 * NX320105 call from the record's status string.
 */
package com.brabebex.android.service;

import com.brabebex.android.pojo.Record;
import com.brabebex.android.sendbaowen.NX320105;
import com.brabebex.android.util.Lg;

import java.util.concurrent.Callable;

class MyCallable implements Callable<Boolean>{
	private String TAG = this.getClass().getSimpleName();
	private Record record;
	MyCallable(Record record){
		this.record =  record;
		
	}
	@Override
	public Boolean call() throws Exception {
		NX320105 nx320105 = new NX320105();
		boolean upresultflag = false;
		 String resultstatue = record.getResultstatue();
		 Lg.i(TAG, "循环上送交易记录，此笔交易记录的状态："+resultstatue);
		 // Status 0 sends a normal result, 3 sends a lock with code 3, and 1 and 2 send a failure
		 // result. Any other value returns false without a network call.
		 if(resultstatue.equals("0")){
			 upresultflag=nx320105.upresult(record);
			 }else if(resultstatue.equals("3")){
				 upresultflag=nx320105.uplock(record,3);//锁卡
			 }else if(resultstatue.equals("1")){
				 upresultflag=nx320105.upresultfail(record);
			 }else if(resultstatue.equals("2")){
				 upresultflag=nx320105.upresultfail(record);
			 }else{
				 return false;
			 }
		 Lg.i(TAG, "320105执行结果:"+ upresultflag);
		return upresultflag;
	}
	
}
