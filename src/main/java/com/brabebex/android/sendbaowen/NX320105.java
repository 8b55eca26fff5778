/*
 * Builds a fixed-field 3201 request from a Record, sends it over the shared TcpClient held in
 * MessageData.client, and reads back a 3202 reply whose field 6 must equal "000000" for the call
 * to return true. Each public method fills the field array returned by BaowenData.get_3201(),
 * builds field 30 as one long concatenation of earlier fields and constants, and then sets fields
 * 0 and 5 from lengths measured afterwards. The methods differ in the status, after-amount,
 * counter, TAC and MAC2 values they write and in parts of field 30. Every failure, whether a
 * connect code, an empty reply, a bad answer code or any exception, ends in false after closing
 * the socket.
 */
package com.brabebex.android.sendbaowen;

import com.brabebex.android.pojo.BaowenData;
import com.brabebex.android.pojo.Record;
import com.brabebex.android.util.DoInMessage;
import com.brabebex.android.util.Lg;
import com.brabebex.android.util.MessageData;
import com.brabebex.android.util.StringUtil;
import com.brabebex.android.util.TcpClient;
import com.brabebex.android.util.TextUtil;
import com.brabebex.android.util.VeDate;

/**
 * Holds no instance state; the three methods share only the static MessageData.client, so calls
 * interleaved on different threads would set content on, open and close the same socket.
 */
public class NX320105 {
  
  
    private static final String TAG="NX320105";

//-----------------------上传结果-----------------------------
    public  boolean upresult(Record recod){
        // Reports a transaction result using the record's own status, after-amount, counter and
        // TAC, with MAC2 zero filled. A null record, a null getter value or a date or time shorter
        // than the substrings below throws, and the catch turns that into false.
        try {
            Lg.i(TAG, "***************************************************");
            Lg.i(TAG, "***************************************************");
            Lg.i(TAG, "***************************************************");
            Lg.i(TAG, "***************************************************");
            Lg.i(TAG, "**********************"+recod.getResultstatue()+"***************************");
            Lg.i(TAG, "***************************************************");
            Lg.i(TAG, "***************************************************");
            Lg.i(TAG, "***************************************************");
            Lg.i(TAG, "***************************************************");
            Lg.i(TAG, "***************************************************");
          //准备所有值
            BaowenData bwd = new BaowenData();
            // Slots 20 and 31 are never assigned in this method, so they keep whatever the
            // template holds and are still joined into the sent message and the length.
            String[] strs2=bwd.get_3201();//3201报文
            strs2[1]="3201";//消息类型  固定3201
            strs2[2]="05";//版本号  固定值 05
            // Only dashes are stripped from VeDate's output; any other separator it produces stays
            // in the field.
            strs2[3]=VeDate.getStringToday().replace("-", "");//发送时间YYYYMMDDhhmmss
            strs2[4]="10";//特殊域启用标志
            strs2[6]="000000";//应答码
            strs2[7]="1128";//城市代码
            strs2[8]=recod.getResultstatue();//交易状态0：成功1：失败2：未知
            strs2[9]="03";//商户类型0:网点1:集团2:外接3:个人
            strs2[10]="411101201000095     ";//商户号
            strs2[11]="00007778";//银行编号
            strs2[12]="0000000000";//用户编号
            strs2[13]="02";//设备类型
            strs2[14]=recod.getDeviceid();//设备编号
            strs2[15]="000000000";//设备流水号
            strs2[16]="0000000000000000";//操作员号
            strs2[17]="02";//卡物理类型
            strs2[18]="00000000000000000000";//系统订单号
            strs2[19]=StringUtil.replaceKG(recod.getOrderidyb(),64);//支付订单号
            strs2[21]=TextUtil.addChar(recod.getCardnumber(), ' ', 20, 1);//卡面号  不足20位补空格
            // Keeps the first eight characters, so "12345678xx" gives "12345678"; a shorter date
            // throws and the method returns false.
            strs2[22]=recod.getTradedate().substring(0, 8);//交易日期
            // Drops the first two characters, so "12345678" becomes "345678"; upresultfail keeps
            // the whole value, so the same record yields a longer field 23 and field 30 there.
            strs2[23]=recod.getTradetime().substring(2);//交易时间
            // Fields 22 to 27 must be set before field 30 is built, because field 30 copies
            // several of them.
            strs2[24]=TextUtil.addZeroBefore(recod.getTradeamount(),8);//交易金额
            strs2[25]=TextUtil.addZeroBefore(recod.getBeforeamount(),8);//交易前余额
            strs2[26]=TextUtil.addZeroBefore(recod.getAfteramount(),8);//交易后金额
            strs2[27]=TextUtil.addZeroBefore(recod.getCardcounter(),8);//卡计数器
            strs2[28]=TextUtil.addZeroBefore(recod.getTac(),8);//TAC
            strs2[29]="00000000";//MAC2
            //-----特殊域-----
            strs2[30]="00010001000006"+TextUtil.addZeroBefore(recod.getSamnumber(),12)+strs2[24]+"00000000"+strs2[26]+strs2[22]+strs2[23]+TextUtil.addZeroBefore(recod.getCardcsn(), 8)+strs2[27].substring(4)+TextUtil.addChar(recod.getCardnumber(), ' ', 16, 1)+TextUtil.addZeroBefore(recod.getTac(),8)+strs2[25]+"00"+"02"+recod.getCardType()+recod.getCardType()+"0000"+"00"+"00"+"0000"+"00000000"+strs2[24]+"000000000000"+recod.getDeviceid()+TextUtil.addZeroBefore(null, 28)+"00000000"+"000000"+"FFFFFFFFFFFFFFFFFFFF"+strs2[24]+"1000"+"1000";
            // The total is measured while fields 0 and 5 still hold their template values, so it
            // matches the final message only when the values written next have the same length as
            // those template slots.
            int MESS_LEN = StringUtil.stringAToString(strs2).length();
            strs2[0] = StringUtil.replaceHQ("0000", MESS_LEN+"");  //消息长度
            strs2[5] = StringUtil.replaceHQ("0000", strs2[30].length()+"");  //特殊域长度
            
            Lg.i(TAG, "消息长度:"+strs2[0]+"消息类型:"+strs2[1]+"版本号:"+strs2[2]+"发送时间YYYYMMDDhhmmss:"+strs2[3]+"特殊域启用标志:"+strs2[4]+"\t特殊域长度:"+strs2[5] +"应答码:"+strs2[6]+"城市代码:"+strs2[7]+"\t交易状态0：成功1：失败2：未知\t:"+strs2[8]+"商户类型0:网点1:集团2:外接3:个人:"+strs2[9]+"商户号:"+strs2[10]+"银行编号:"+strs2[11]+"\t用户编号:"+strs2[12]+"设备类型:"+strs2[13]+"设备编号:"+strs2[14]+"设备流水号\t:"+strs2[15]+"操作员号:"+strs2[16]+"卡物理类型:"+strs2[17]+"系统订单号:"+strs2[18]+"支付订单号:"+strs2[19]+"卡号:"+strs2[20]+"卡面号:"+strs2[21]+"交易日期:"+strs2[22]+"交易时间:"+strs2[23]+"交易金额:"+strs2[24]+"交易前余额:"+strs2[25]+"交易后金额:"+strs2[26]+"卡计数器:"+strs2[27]+"TAC:"+strs2[28]+"\tMAC2\t:"+strs2[29]+"特殊域:"+strs2[30]+"保留字段\t:"+strs2[31]);
            Lg.i("封装好发送的报文3201报文：", StringUtil.stringAToString(strs2));
            // The joined plain string is what gets logged and measured; changeMess transforms it,
            // and only its result is sent.
            String message_send = DoInMessage.changeMess(StringUtil.stringAToString(strs2));
            Lg.i(TAG, "第一个报文发送的时间为"+VeDate.getStringToday().replace("-", ""));
            // The client is created once and then reused by every later call of any of the three
            // methods.
            if (MessageData.client == null) {
                MessageData.client = new TcpClient();
            }
            // The content is set before createSocket because the reply is read straight after it
            // returns, with no separate send call here; any nonzero result code means failure.
            MessageData.client.setSendContent(message_send);
            int connect_res = MessageData.client.createSocket();
            if (connect_res!=0) {
                MessageData.client.closeSocket();
                Lg.i(TAG, connect_res+"");
                return false;
            }
            String conetntBuffer = MessageData.client.getRecieveContent();
            Lg.i("返回的报文3202：", conetntBuffer);
            // An empty reply is rejected here before substring(58) can throw on it.
            if (conetntBuffer==null||conetntBuffer.equals("")) {
                MessageData.client.closeSocket();
                return false;
            }
            // The first 58 characters of the reply are skipped before the 3202 template parse;
            // field 6 is the answer code, and any value other than "000000" returns false.
            String[] strs2_3202=StringUtil.stringToStrs_3202(conetntBuffer.substring(58), bwd.get_3202());
            if(!strs2_3202[6].equals("000000")){
                MessageData.client.closeSocket();
                return false;
            }
            Lg.i(TAG, "消息长度:"+strs2_3202[0]+"消息类型:"+strs2_3202[1]+"版本号:"+strs2_3202[2]+"发送时间YYYYMMDDhhmmss:"+strs2_3202[3]+"特殊域启用标志:"+strs2_3202[4]+"\t特殊域长度:"+strs2_3202[5] +"应答码:"+strs2_3202[6]+"城市代码:"+strs2_3202[7]+"\t交易状态0：成功1：失败2：未知\t:"+strs2_3202[8]+"商户类型0:网点1:集团2:外接3:个人:"+strs2_3202[9]+"商户号:"+strs2_3202[10]+"银行编号:"+strs2_3202[11]+"\t用户编号:"+strs2_3202[12]+"设备类型:"+strs2_3202[13]+"设备编号:"+strs2_3202[14]+"设备流水号\t:"+strs2_3202[15]+"操作员号:"+strs2_3202[16]+"卡物理类型:"+strs2_3202[17]+"系统订单号:"+strs2_3202[18]+"支付订单号:"+strs2_3202[19]+"卡号:"+strs2_3202[20]+"卡面号:"+strs2_3202[21]+"交易日期:"+strs2_3202[22]+"交易时间:"+strs2_3202[23]+"交易金额:"+strs2_3202[24]+"交易前余额:"+strs2_3202[25]+"交易后金额:"+strs2_3202[26]+"卡计数器:"+strs2_3202[27]+"TAC:"+strs2_3202[28]+"\tMAC2\t:"+strs2_3202[29]+"特殊域:"+strs2_3202[30]+"保留字段\t:"+strs2_3202[31]);
            if(!strs2_3202[6].equals("000000")){
                MessageData.client.closeSocket();
                return false;
            }
            
            // The socket is closed on success too, so no connection is kept between calls; only
            // the client object persists.
            MessageData.client.closeSocket();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (MessageData.client != null) {
                MessageData.client.closeSocket();
            }
            return false;
        }
    }
    
    
    //-----------------------上传失败结果-----------------------------
    public  boolean upresultfail(Record recod){
        // Reports a failed or uncertain transaction: the counter is zeroed, TAC and MAC2 are
        // filled with "FFFFFFFF", and the after-amount depends on the status.
        try {
          //准备所有值
            BaowenData bwd = new BaowenData();
            String[] strs2=bwd.get_3201();//3201报文
            strs2[1]="3201";//消息类型  固定3201
            strs2[2]="05";//版本号  固定值 05
            strs2[3]=VeDate.getStringToday().replace("-", "");//发送时间YYYYMMDDhhmmss
            strs2[4]="10";//特殊域启用标志
            strs2[6]="000000";//应答码
            strs2[7]="1128";//城市代码
            strs2[8]=recod.getResultstatue();//交易状态0：成功1：失败2：未知
            strs2[9]="03";//商户类型0:网点1:集团2:外接3:个人
            strs2[10]="411101201000095     ";//商户号
            strs2[11]="00007778";//银行编号
            strs2[12]="0000000000";//用户编号
            strs2[13]="02";//设备类型
            strs2[14]=recod.getDeviceid();//设备编号
            strs2[15]="000000000";//设备流水号
            strs2[16]="0000000000000000";//操作员号
            strs2[17]="02";//卡物理类型
            strs2[18]="00000000000000000000";//系统订单号
            strs2[19]=StringUtil.replaceKG(recod.getOrderidyb(),64);//支付订单号
            strs2[21]=TextUtil.addChar(recod.getCardnumber(), ' ', 20, 1);//卡面号  不足20位补空格
            strs2[22]=recod.getTradedate().substring(0, 8);//交易日期
            // Unlike upresult, the full trade time is used with no characters dropped.
            strs2[23]=recod.getTradetime();//交易时间
            strs2[24]=TextUtil.addZeroBefore(recod.getTradeamount(),8);//交易金额
            strs2[25]=TextUtil.addZeroBefore(recod.getBeforeamount(),8);//交易前余额
            // Status "2" writes eight zeros, status "1" repeats the padded before-amount because
            // the balance is treated as unchanged, and any other status uses the after-amount. A
            // null status throws here and ends in false.
            if(recod.getResultstatue().equals("2")){
                strs2[26]="00000000";//交易后金额
            }else if (recod.getResultstatue().equals("1")) {
                strs2[26]=TextUtil.addZeroBefore(recod.getBeforeamount(),8);
            }else{
                strs2[26]=TextUtil.addZeroBefore(recod.getAfteramount(),8);//交易后金额
            }
            strs2[27]="00000000";//卡计数器
            strs2[28]="FFFFFFFF";//TAC
            strs2[29]="FFFFFFFF";//MAC2
            //-----特殊域-----
            strs2[30]="00010001000006"+TextUtil.addZeroBefore(recod.getSamnumber(),12)+strs2[24]+"00000000"+strs2[26]+strs2[22]+strs2[23]+TextUtil.addZeroBefore(recod.getCardcsn(), 8)+"0000"+TextUtil.addChar(recod.getCardnumber(), ' ', 16, 1)+"FFFFFFFF"+strs2[25]+"00"+"02"+"03"+"03"+"0000"+"0"+ recod.getResultstatue() +"00"+"0000"+"00000000"+strs2[24]+"000000000000"+recod.getDeviceid()+TextUtil.addZeroBefore(null, 28)+"00000000"+"000000"+"FFFFFFFFFFFFFFFFFFFF"+strs2[24]+"1000"+"1000";
            int MESS_LEN = StringUtil.stringAToString(strs2).length();
            strs2[0] = StringUtil.replaceHQ("0000", MESS_LEN+"");  //消息长度
            strs2[5] = StringUtil.replaceHQ("0000", strs2[30].length()+"");  //特殊域长度
            
            Lg.i(TAG, "消息长度:"+strs2[0]+"消息类型:"+strs2[1]+"版本号:"+strs2[2]+"发送时间YYYYMMDDhhmmss:"+strs2[3]+"特殊域启用标志:"+strs2[4]+"\t特殊域长度:"+strs2[5] +"应答码:"+strs2[6]+"城市代码:"+strs2[7]+"\t交易状态0：成功1：失败2：未知\t:"+strs2[8]+"商户类型0:网点1:集团2:外接3:个人:"+strs2[9]+"商户号:"+strs2[10]+"银行编号:"+strs2[11]+"\t用户编号:"+strs2[12]+"设备类型:"+strs2[13]+"设备编号:"+strs2[14]+"设备流水号\t:"+strs2[15]+"操作员号:"+strs2[16]+"卡物理类型:"+strs2[17]+"系统订单号:"+strs2[18]+"支付订单号:"+strs2[19]+"卡号:"+strs2[20]+"卡面号:"+strs2[21]+"交易日期:"+strs2[22]+"交易时间:"+strs2[23]+"交易金额:"+strs2[24]+"交易前余额:"+strs2[25]+"交易后金额:"+strs2[26]+"卡计数器:"+strs2[27]+"TAC:"+strs2[28]+"\tMAC2\t:"+strs2[29]+"特殊域:"+strs2[30]+"保留字段\t:"+strs2[31]);
            Lg.i("封装好发送的报文3201报文：", StringUtil.stringAToString(strs2));
            String message_send = DoInMessage.changeMess(StringUtil.stringAToString(strs2));
            Lg.i(TAG, "第一个报文发送的时间为"+VeDate.getStringToday().replace("-", ""));
            if (MessageData.client == null) {
                MessageData.client = new TcpClient();
            }
            MessageData.client.setSendContent(message_send);
            int connect_res = MessageData.client.createSocket();
            if (connect_res!=0) {
                Lg.i(TAG, connect_res+"");
                MessageData.client.closeSocket();
                return false;
            }
            
            String conetntBuffer = MessageData.client.getRecieveContent();
            Lg.i("返回的报文3202：", conetntBuffer);
            if (conetntBuffer==null) {
                MessageData.client.closeSocket();
                return false;
            }
            // The first 58 characters of the reply are skipped before parsing. An empty reply
            // passes the null check above, throws on substring(58), and ends in the catch block,
            // which closes the socket and returns false.
            String[] strs2_3202=StringUtil.stringToStrs_3202(conetntBuffer.substring(58), bwd.get_3202());
            if(!strs2_3202[6].equals("000000")){
                MessageData.client.closeSocket();
                return false;
            }
            Lg.i(TAG, "消息长度:"+strs2_3202[0]+"消息类型:"+strs2_3202[1]+"版本号:"+strs2_3202[2]+"发送时间YYYYMMDDhhmmss:"+strs2_3202[3]+"特殊域启用标志:"+strs2_3202[4]+"\t特殊域长度:"+strs2_3202[5] +"应答码:"+strs2_3202[6]+"城市代码:"+strs2_3202[7]+"\t交易状态0：成功1：失败2：未知\t:"+strs2_3202[8]+"商户类型0:网点1:集团2:外接3:个人:"+strs2_3202[9]+"商户号:"+strs2_3202[10]+"银行编号:"+strs2_3202[11]+"\t用户编号:"+strs2_3202[12]+"设备类型:"+strs2_3202[13]+"设备编号:"+strs2_3202[14]+"设备流水号\t:"+strs2_3202[15]+"操作员号:"+strs2_3202[16]+"卡物理类型:"+strs2_3202[17]+"系统订单号:"+strs2_3202[18]+"支付订单号:"+strs2_3202[19]+"卡号:"+strs2_3202[20]+"卡面号:"+strs2_3202[21]+"交易日期:"+strs2_3202[22]+"交易时间:"+strs2_3202[23]+"交易金额:"+strs2_3202[24]+"交易前余额:"+strs2_3202[25]+"交易后金额:"+strs2_3202[26]+"卡计数器:"+strs2_3202[27]+"TAC:"+strs2_3202[28]+"\tMAC2\t:"+strs2_3202[29]+"特殊域:"+strs2_3202[30]+"保留字段\t:"+strs2_3202[31]);
            if(!strs2_3202[6].equals("000000")){
                MessageData.client.closeSocket();
                return false;
            }
            MessageData.client.closeSocket();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (MessageData.client != null) {
                MessageData.client.closeSocket();
            }
            return false;
        }
    }
    
    
  //-----------------------锁卡3201-----------------------------
    public  boolean uplock(Record recod,int falg){
        // Sends a lock message for the card: status is fixed at "0", both balance fields carry the
        // before-amount, and field 30 starts with a different constant and carries falg.
        try {
            Lg.i(TAG, "************************锁卡***************************");
            // The banner logs the record's status, although the message itself always sends "0" in
            // field 8.
            Lg.i(TAG, "**********************"+recod.getResultstatue()+"***************************");
            Lg.i(TAG, "***************************************************");
          //准备所有值
            BaowenData bwd = new BaowenData();
            String[] strs2=bwd.get_3201();//3201报文
            strs2[1]="3201";//消息类型  固定3201
            strs2[2]="05";//版本号  固定值 05
            strs2[3]=VeDate.getStringToday().replace("-", "");//发送时间YYYYMMDDhhmmss
            strs2[4]="10";//特殊域启用标志
            strs2[6]="000000";//应答码
            strs2[7]="1128";//城市代码
            strs2[8]="0";//交易状态0：成功1：失败2：未知
            strs2[9]="03";//商户类型0:网点1:集团2:外接3:个人
            strs2[10]="411101201000095     ";//商户号
            strs2[11]="00007778";//银行编号
            strs2[12]="0000000000";//用户编号
            strs2[13]="02";//设备类型
            strs2[14]=recod.getDeviceid();//设备编号
            strs2[15]="000000000";//设备流水号
            strs2[16]="0000000000000000";//操作员号
            strs2[17]="02";//卡物理类型
            strs2[18]="00000000000000000000";//系统订单号
            strs2[19]=StringUtil.replaceKG(recod.getOrderidyb(),64);//支付订单号
            strs2[21]=TextUtil.addChar(recod.getCardnumber(), ' ', 20, 1);//卡面号  不足20位补空格
            strs2[22]=recod.getTradedate().substring(0, 8);//交易日期
            strs2[23]=recod.getTradetime().substring(2);//交易时间
            strs2[24]=TextUtil.addZeroBefore(recod.getTradeamount(),8);//交易金额
            strs2[25]=TextUtil.addZeroBefore(recod.getBeforeamount(),8);//交易前余额
            // The after-amount field is filled from the before-amount, so the message reports no
            // balance change.
            strs2[26]=TextUtil.addZeroBefore(recod.getBeforeamount(),8);//交易后金额
            strs2[27]=TextUtil.addZeroBefore(recod.getCardcounter(),8);//卡计数器
            strs2[28]=TextUtil.addZeroBefore(recod.getTac(),8);//TAC
            strs2[29]="00000000";//MAC2
            //-----特殊域-----
            strs2[30]="0001000100000A"+TextUtil.addZeroBefore(recod.getSamnumber(),12)+strs2[24]+"00000000"+strs2[26]+strs2[22]+strs2[23]+TextUtil.addZeroBefore(recod.getCardcsn(), 8)+strs2[27].substring(4)+TextUtil.addChar(recod.getCardnumber(), ' ', 16, 1)+TextUtil.addZeroBefore(recod.getTac(),8)+strs2[25]+"00"+"02"+recod.getCardType()+recod.getCardType()+"0000"+"0"+falg+"00"+"0000"+"00000000"+strs2[24]+"000000000000"+recod.getDeviceid()+TextUtil.addZeroBefore(null, 28)+"00000000"+"000000"+"FFFFFFFFFFFFFFFFFFFF"+strs2[24]+"1000"+"1000";
            int MESS_LEN = StringUtil.stringAToString(strs2).length();
            strs2[0] = StringUtil.replaceHQ("0000", MESS_LEN+"");  //消息长度
            strs2[5] = StringUtil.replaceHQ("0000", strs2[30].length()+"");  //特殊域长度
            
            Lg.i(TAG, "消息长度:"+strs2[0]+"消息类型:"+strs2[1]+"版本号:"+strs2[2]+"发送时间YYYYMMDDhhmmss:"+strs2[3]+"特殊域启用标志:"+strs2[4]+"\t特殊域长度:"+strs2[5] +"应答码:"+strs2[6]+"城市代码:"+strs2[7]+"\t交易状态0：成功1：失败2：未知\t:"+strs2[8]+"商户类型0:网点1:集团2:外接3:个人:"+strs2[9]+"商户号:"+strs2[10]+"银行编号:"+strs2[11]+"\t用户编号:"+strs2[12]+"设备类型:"+strs2[13]+"设备编号:"+strs2[14]+"设备流水号\t:"+strs2[15]+"操作员号:"+strs2[16]+"卡物理类型:"+strs2[17]+"系统订单号:"+strs2[18]+"支付订单号:"+strs2[19]+"卡号:"+strs2[20]+"卡面号:"+strs2[21]+"交易日期:"+strs2[22]+"交易时间:"+strs2[23]+"交易金额:"+strs2[24]+"交易前余额:"+strs2[25]+"交易后金额:"+strs2[26]+"卡计数器:"+strs2[27]+"TAC:"+strs2[28]+"\tMAC2\t:"+strs2[29]+"特殊域:"+strs2[30]+"保留字段\t:"+strs2[31]);
            Lg.i("封装好发送的锁卡报文3201报文：", StringUtil.stringAToString(strs2));
            String message_send = DoInMessage.changeMess(StringUtil.stringAToString(strs2));
            Lg.i(TAG, "第一个报文发送的时间为"+VeDate.getStringToday().replace("-", ""));
            // Same shared client as the other methods; whatever content they last set is replaced
            // by this message.
            if (MessageData.client == null) {
                MessageData.client = new TcpClient();
            }
            MessageData.client.setSendContent(message_send);
            int connect_res = MessageData.client.createSocket();
            if (connect_res!=0) {
                MessageData.client.closeSocket();
                Lg.i(TAG, connect_res+"");
                return false;
            }
            String conetntBuffer = MessageData.client.getRecieveContent();
            Lg.i("返回的锁卡报文3202：", conetntBuffer);
            if (conetntBuffer==null||conetntBuffer.equals("")) {
                MessageData.client.closeSocket();
                return false;
            }
            // Same parse as in upresult: 58 characters skipped, and an answer code other than
            // "000000" returns false.
            String[] strs2_3202=StringUtil.stringToStrs_3202(conetntBuffer.substring(58), bwd.get_3202());
            if(!strs2_3202[6].equals("000000")){
                MessageData.client.closeSocket();
                return false;
            }
            Lg.i(TAG, "消息长度:"+strs2_3202[0]+"消息类型:"+strs2_3202[1]+"版本号:"+strs2_3202[2]+"发送时间YYYYMMDDhhmmss:"+strs2_3202[3]+"特殊域启用标志:"+strs2_3202[4]+"\t特殊域长度:"+strs2_3202[5] +"应答码:"+strs2_3202[6]+"城市代码:"+strs2_3202[7]+"\t交易状态0：成功1：失败2：未知\t:"+strs2_3202[8]+"商户类型0:网点1:集团2:外接3:个人:"+strs2_3202[9]+"商户号:"+strs2_3202[10]+"银行编号:"+strs2_3202[11]+"\t用户编号:"+strs2_3202[12]+"设备类型:"+strs2_3202[13]+"设备编号:"+strs2_3202[14]+"设备流水号\t:"+strs2_3202[15]+"操作员号:"+strs2_3202[16]+"卡物理类型:"+strs2_3202[17]+"系统订单号:"+strs2_3202[18]+"支付订单号:"+strs2_3202[19]+"卡号:"+strs2_3202[20]+"卡面号:"+strs2_3202[21]+"交易日期:"+strs2_3202[22]+"交易时间:"+strs2_3202[23]+"交易金额:"+strs2_3202[24]+"交易前余额:"+strs2_3202[25]+"交易后金额:"+strs2_3202[26]+"卡计数器:"+strs2_3202[27]+"TAC:"+strs2_3202[28]+"\tMAC2\t:"+strs2_3202[29]+"特殊域:"+strs2_3202[30]+"保留字段\t:"+strs2_3202[31]);
            if(!strs2_3202[6].equals("000000")){
                MessageData.client.closeSocket();
                return false;
            }
            // Closed on success as in the other methods, so each lock request opens its own
            // connection.
            MessageData.client.closeSocket();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (MessageData.client != null) {
                MessageData.client.closeSocket();
            }
            return false;
        }
    }

    
    
}
