/*
 * Modal message dialog whose showDialog() blocks the caller until a button is pressed, then
 * returns which one. It shows the window and runs a nested Looper.loop() on the calling thread. A
 * click calls dismissDialog, which stores the result and sends a message to mHandler; the handler
 * throws, which unwinds out of that loop. showDialog must run on a thread that has a Looper.
 */
package com.brabebex.android.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brabebex.android.R;

public class MyAlterDialog extends Dialog implements View.OnClickListener{

	private TextView button_ok;
	private TextView button_cancle;
	private String info;
	private TextView textview_textinfo;
	private Handler mHandler;
	private int dialogResult;
	public static final int BUTTON_OK_CLICKED = 0xbc000; 
	public static final int BUTTON_CANCLE_CLICKED = 0xbc01; 
	private boolean isShowCancel;
	
	public MyAlterDialog(Context context,String info) {
		super(context);
		this.info=info;
		// Not cancelable, so only a button can close the dialog and end the wait in showDialog.
		setCancelable(false);
	}
	public MyAlterDialog(Context context,String info,boolean isShowCancel) {
		super(context);
		this.info=info;
		setCancelable(false);
		this.isShowCancel=isShowCancel;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout);
		this.getWindow()
		.setBackgroundDrawableResource(R.drawable.dialog_bg);
		
		button_ok=findViewById(R.id.button_ok);
		button_cancle=findViewById(R.id.button_cancle);
		textview_textinfo = findViewById(R.id.textview_textinfo);
		
		button_ok.setOnClickListener(this);
		button_cancle.setOnClickListener(this);
		
		// The cancel button shows only when isShowCancel was passed as true; the two-argument
		// constructor leaves it false.
		if(!isShowCancel)
			button_cancle.setVisibility(View.GONE);
		
		textview_textinfo.setText(info);
		
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.button_ok)
		{
			dismissDialog(BUTTON_OK_CLICKED);
		}
		else if(v.getId()==R.id.button_cancle)
		{
			dismissDialog(BUTTON_CANCLE_CLICKED);
		}
	}
	
	private void setDialogResult(int dialogResult) {
		this.dialogResult = dialogResult;
	}
	
	/**
	 * Needs the mHandler that showDialog creates, so the dialog must be opened through showDialog.
	 * The result is stored before the message is sent, so showDialog can read it after unwinding.
	 */
	public void dismissDialog(int result){
	    super.dismiss();
	   
	    setDialogResult(result);
	    Message m = mHandler.obtainMessage();
	   mHandler.sendMessage(m);
	 
	}
	public int showDialog(){
		super.show();
		// 收到消息时抛出异常，以跳出下面的消息循环
		mHandler = new Handler(){
			 public void handleMessage(Message mesg) {
			      throw new RuntimeException();
			  }
		};
	   try
	    { 
	        Looper.loop();              
	    }
	    catch(RuntimeException e2)
	    { 
	    }


	  
	  return dialogResult;
	}
	
}
