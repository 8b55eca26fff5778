/*
 * Sends one string request over a TCP socket to the host and port in MessageData, then reads until
 * the reply is complete. A reply is complete once it is as long as the decimal number in its first
 * four characters. Callers set the request with setSendContent, then call createSocket, which
 * connects if needed and runs the send and receive. They then read getRecieveContent. The result
 * codes are 0 for success, -1 for timeout, -2 for an unknown host, -3 for an I/O error or a closed
 * stream, and -4 for a send failure.
 */
package com.brabebex.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;

public class TcpClient implements Runnable {
	
	private final String TAG = "TcpClient";
	private String host = null;
	private int port = 0;
	private Socket socket = null;
	private OutputStream out = null;
	private InputStream input = null;
	private String sendContent = null;
	private String recieveContent = null;
	
	private int sendTimes = 0;
	
	public TcpClient()
	{
		host = MessageData.SERVERIPNEW;
		port = MessageData.SERVERPORTNEW;	
	}
	
	public void setSendContent(String content)
	{
		sendContent = content;
	}
	
	public String getRecieveContent()
	{
		return recieveContent;
	}
	
	public int createSocket()
	{
			try {
				if (socket == null) {
					// An existing socket is reused; only a null socket, as left by closeSocket,
					// leads to a new connection.
					socket = new Socket(host, port);
					Lg.i(TAG,"  Create Socket " + socket);					
				}	
				Lg.i(TAG,"初始化端口：" + socket.getPort());
				
				// Reads that wait longer than CLIENT_TIMEOUT throw SocketTimeoutException, which
				// receiveData turns into -1.
				socket.setSoTimeout(MessageData.CLIENT_TIMEOUT);
				input = socket.getInputStream();
				out = socket.getOutputStream();			    
				return deal();				
			}  catch (UnknownHostException e) {
				Lg.i(TAG, " UnknownHostException");
				Lg.i(TAG, e.toString());
				return -2;
				} catch (IOException e) {
					Lg.i(TAG, " IOException");
					Lg.i(TAG, e.toString());
					e.printStackTrace();
					return -3;	
			}		
	}
	
	public void closeSocket()
	{
		// Any exception during closing is ignored. Setting socket to null makes the next
		// createSocket reconnect.
		try {
			input.close();
			out.flush();
			out.close();
			socket.close();
			socket = null;
			Lg.i(TAG,"  close socket: " + socket);
		} catch (Exception e) {
			
		}
	}
	
	private int deal(){
		// Reading starts only after the request was written and flushed without error.
		int ret = sendData();
		if(ret == 0){
			ret = receiveData();
		}
		return ret;
	}
	
	private int sendData()
	{
		try {
			StringBuffer contentBuffer = new StringBuffer();
			contentBuffer.append(sendContent);
			Lg.i(TAG," 发送的数据：" + sendContent);
			DebugPrintTime.printlnStartTime();
			// The request is encoded with the platform default charset, while the reply is decoded
			// as UTF-8.
			out.write(contentBuffer.toString().getBytes());
			out.flush();
			
		} catch (Exception e) {
			Lg.i(TAG," sendData  Exception");
			Lg.i(TAG, e.toString());
			e.printStackTrace();
			return -4;
		}	
		return 0;
	}
	
	private int send3Times(){
		// The counter is kept between calls. Resends happen while it is below 3; after that it is
		// reset, the socket is closed and -1 comes back.
		sendTimes ++;
		if(sendTimes < 3){
			Lg.i(TAG," tcpclient sendAgain sendTimes = "+sendTimes);
			return deal();
		}else{
			Lg.i(TAG," tcpclient receive timeout1");
			sendTimes = 0;
			closeSocket();
			return -1;
		}
	}
	
	private int receiveData() {
		try {			
				
				StringBuffer contentBuffer = new StringBuffer();
				ByteArrayOutputStream received = new ByteArrayOutputStream();
				byte[] buffer = null;
				int j =0;
				int genNum = 0;		
				Date dt = new Date();
				// Deadline for a reply, measured from the start of this read loop.
				long startTime = dt.getTime() + MessageData.CLIENT_TIMEOUT;
				long nowTime = 0;
				Lg.i(TAG," 预计终止时间：" + startTime);
				do{
					genNum++;
					buffer = new byte[MessageData.PACKAGE_SIZE];
					// Returns -1 at end of stream: the server closed before the whole reply came.
					// It returns 0 only for an empty buffer.
					j = input.read(buffer);			
					if(j < 0){
						closeSocket();
						return -3;
					}
					if(j > 0){
						// Bytes are gathered and decoded whole, so a character split between reads stays intact.
						received.write(buffer, 0, j);
						contentBuffer = new StringBuffer(received.toString("utf-8"));	
						// From here j counts decoded characters, so the length prefix is compared
						// with characters rather than bytes.
						j = contentBuffer.toString().length();
						Lg.i(TAG," 第一次接收到的数据：" + contentBuffer.toString());						
						// The reply is whole once it holds the length given by its first 4 characters.
						if (j >= 4 && j >= Integer.parseInt(contentBuffer.substring(0, 4))) {
							break;
						}
					}else{						
						dt = new Date();
						nowTime = dt.getTime();
						// Once the deadline has passed with no data, the request is sent again
						// through send3Times.
						if(startTime < nowTime){
							Lg.i(TAG," tcpclient receive timeout1");
							send3Times();
						}						
					}
				}while (true);
				
				recieveContent = contentBuffer.toString();
				Lg.i(TAG," 接收到的数据：" + recieveContent);
				DebugPrintTime.printlnEndTime();
				return 0;
				
			} catch (SocketTimeoutException ste) {			
				Lg.i(TAG," tcpclient timeout");
				closeSocket();
				return -1;
			}catch (IOException e) {				
				Lg.i(TAG," IOException");
				Lg.i(TAG,e.toString());
				e.printStackTrace();
				return -3;
			}
		
	}

	@Override
	public void run() {
		
		
	}
	
}
