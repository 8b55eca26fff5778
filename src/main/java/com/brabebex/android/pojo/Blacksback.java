/*
 * Holds one page of a blacklist download response: a status and error message, page and total
 * counters, the card-number strings, card type entries and a version string. The two download
 * tasks read status, hasnum, blackcardnum and vesion to decide whether to store entries, fetch
 * another page or stop.
 */
package com.brabebex.android.pojo;

import java.util.ArrayList;

public class Blacksback {

	private int status;
	private String errormsg;
	private int sunmnumber;
	private int numnow;
	private int oncenum;
	/**
	 * The download tasks treat a hasnum of 0 as the last page and any other value as more to
	 * fetch.
	 */
	private int hasnum;
	/**
	 * Both lists start empty rather than null, so a response without entries still loops zero
	 * times.
	 */
	private ArrayList<String> blackcardnum = new ArrayList<String>();
	private ArrayList<CardTypeList> cardTypeList = new ArrayList<CardTypeList>();
	private String blackstatus;
	private String vesion;

	public String getVesion() {
		return vesion;
	}

	public void setVesion(String vesion) {
		this.vesion = vesion;
	}

	public String getBlackstatus() {
		return blackstatus;
	}

	public void setBlackstatus(String blackstatus) {
		this.blackstatus = blackstatus;
	}

	public int getStatus() {
		return status;
	}

	public ArrayList<String> getBlackcardnum() {
		return blackcardnum;
	}

	public void setBlackcardnum(ArrayList<String> blackcardnum) {
		this.blackcardnum = blackcardnum;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public int getSunmnumber() {
		return sunmnumber;
	}

	public void setSunmnumber(int sunmnumber) {
		this.sunmnumber = sunmnumber;
	}

	public int getNumnow() {
		return numnow;
	}

	public void setNumnow(int numnow) {
		this.numnow = numnow;
	}

	public int getOncenum() {
		return oncenum;
	}

	public void setOncenum(int oncenum) {
		this.oncenum = oncenum;
	}

	public int getHasnum() {
		return hasnum;
	}

	public void setHasnum(int hasnum) {
		this.hasnum = hasnum;
	}

	public ArrayList<CardTypeList> getCardTypeList() {
		return cardTypeList;
	}

	public void setCardTypeList(ArrayList<CardTypeList> cardTypeList) {
		this.cardTypeList = cardTypeList;
	}
}
