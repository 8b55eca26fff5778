/*
 * Holds one card type entry as three strings, cardtype, consumehigh and sleeptime, plus an id, and
 * can be passed through Java serialization.
 */
package com.brabebex.android.pojo;

import java.io.Serializable;

public class CardTypeList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each constant pairs one field with an underscore-prefixed key string and belongs to the
	 * class rather than to any instance.
	 */
	public static final String ID = "_id";
	public static final String CARDTYPE = "_cardtype";
	public static final String CONSUMEHIGH = "_consumehigh";
	public static final String SLEEPTIME = "_sleeptime";

	private String id;
	private String cardtype;
	private String consumehigh;
	private String sleeptime;

	public CardTypeList() {
	}

	/**
	 * Sets the three value fields but leaves id null; the no-argument constructor leaves all four
	 * null.
	 */
	public CardTypeList(String cardtype, String consumehigh, String sleeptime) {
		this.cardtype = cardtype;
		this.consumehigh = consumehigh;
		this.sleeptime = sleeptime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getConsumehigh() {
		return consumehigh;
	}

	public void setConsumehigh(String consumehigh) {
		this.consumehigh = consumehigh;
	}

	public String getSleeptime() {
		return sleeptime;
	}

	public void setSleeptime(String sleeptime) {
		this.sleeptime = sleeptime;
	}
}
