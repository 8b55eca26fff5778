/*
 * Holds one trade record as plain text fields, each with a matching key constant, so the object
 * can be filled field by field and moved between components through Java serialization. Every
 * field is a String, including amounts, dates, times and counters, so no parsing, range checking
 * or formatting happens here. Every value starts null until its setter is called, and each getter
 * returns exactly what was last set.
 */
package com.brabebex.android.pojo;

import java.io.Serializable;

public class Record implements Serializable { 
	/**
	 * Fixed at 1L, so adding or removing fields keeps older serialized instances readable; fields
	 * absent from a stream come back null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The constants each pair one field with an underscore-prefixed key string; they belong to the
	 * class, not to any instance, and nothing in this class reads them.
	 */
	public static final String ID = "_id";
	public static final String TRADETYPE = "_tradetype";
	public static final String SAMNUMBER = "_samnumber";
	public static final String TRADEAMOUNT = "_tradeamount";
	public static final String AFTERAMOUNT = "_afteramount";
	public static final String TRADEDATE = "_tradedate";
	public static final String TRADETIME = "_tradetime";
	/**
	 * The value here is "_cardscn", not "_cardcsn", so keys must come from this constant;
	 * rebuilding the key from the field name gives a different string.
	 */
	public static final String CARDCSN = "_cardscn";
	public static final String CARDCOUNTER = "_cardcounter";
	public static final String CARDNUMBER = "_cardnumber";
	public static final String SERIALNUMBER = "_serialnumber";
	public static final String CARDEXPIRYDATE = "_cardexpirydate";
	public static final String HAVESETUP = "_havesetup";
	public static final String TAC = "_tac";
	public static final String BEFOREAMOUNT = "_beforeamount";
	public static final String VERIFYCODE="_verifycode";
	public static final String CARDTYPE = "_cardtype";
	public static final String DEVICEID ="_deviceid";
	public static final String RESULTSTATUE="_resultstatue";
	public static final String ORDERIDYB="_orderidyb";
	private String id;
	private String tradetype;
	private String samnumber;
	/**
	 * Amounts before, during and after a trade are all text, so any arithmetic, such as the before
	 * amount minus the trade amount, needs parsing by the caller.
	 */
	private String tradeamount;
	private String afteramount;
	/**
	 * Date and time stay in separate fields and are never combined here.
	 */
	private String tradedate;
	private String tradetime;
	private String cardcsn;
	private String cardcounter;
	private String cardnumber;
	private String serialnumber;
	private String cardexpirydate;
	private String haveSetUp;
	private String tac;
	private String beforeamount;
	private String verifycode;
	private String cardtype;
	private String deviceid;
	//交易状态
	private String resultstatue;
	//各网订单号
	private String orderidyb;
	
	
	public String getResultstatue() {
		return resultstatue;
	}
	public void setResultstatue(String resultstatue) {
		this.resultstatue = resultstatue;
	}
	public String getOrderidyb() {
		return orderidyb;
	}
	public void setOrderidyb(String orderidyb) {
		this.orderidyb = orderidyb;
	}
	public String getVerifycode() {
		return verifycode;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}
	public String getBeforeamount() {
		return beforeamount;
	}
	public void setBeforeamount(String beforeamount) {
		this.beforeamount = beforeamount;
	}
	public String getTac() {
		return tac;
	}
	public void setTac(String tac) {
		this.tac = tac;
	}
	public String getHaveSetUp() {
		return haveSetUp;
	}
	public void setHaveSetUp(String haveSetUp) {
		this.haveSetUp = haveSetUp;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTradetype() {
		return tradetype;
	}
	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}
	public String getSamnumber() {
		return samnumber;
	}
	public void setSamnumber(String samnumber) {
		this.samnumber = samnumber;
	}
	public String getTradeamount() {
		return tradeamount;
	}
	public void setTradeamount(String tradeamount) {
		this.tradeamount = tradeamount;
	}
	public String getAfteramount() {
		return afteramount;
	}
	public void setAfteramount(String afteramount) {
		this.afteramount = afteramount;
	}
	public String getTradedate() {
		return tradedate;
	}
	public void setTradedate(String tradedate) {
		this.tradedate = tradedate;
	}
	public String getTradetime() {
		return tradetime;
	}
	public void setTradetime(String tradetime) {
		this.tradetime = tradetime;
	}
	public String getCardcsn() {
		return cardcsn;
	}
	public void setCardcsn(String cardcsn) {
		this.cardcsn = cardcsn;
	}
	public String getCardcounter() {
		return cardcounter;
	}
	public void setCardcounter(String cardcounter) {
		this.cardcounter = cardcounter;
	}
	public String getCardnumber() {
		return cardnumber;
	}
	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}
	public String getSerialnumber() {
		return serialnumber;
	}
	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}
	public String getCardexpirydate() {
		return cardexpirydate;
	}
	public void setCardexpirydate(String cardexpirydate) {
		this.cardexpirydate = cardexpirydate;
	}
	/**
	 * These accessors use a capital T, unlike the field, so JavaBeans-style tools see a property
	 * named cardType.
	 */
	public void setCardType(String cardtype) {
		this.cardtype = cardtype;
	}
	public String getCardType() {
		return this.cardtype;
	}
	
	
}
