/*
 * Holds a blacklist row as plain strings: the card number, its update time and the row id.
 * BlackListDataHelper reads and writes these fields.
 */
package com.brabebex.android.pojo;

import java.io.Serializable;

/**
 * One blacklisted card number.
 */
public class BlackList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Text form of the row's `_id`. DataHelpersTest shows that a saved id is kept: saving a second
	 * row with an id already in the table throws SQLException.
	 */
	private String id;
	private String cardnumber;
	private String updatetime;

	public BlackList() {
	}

	/**
	 * Leaves the id and update time null, for a new entry that only names the card.
	 */
	public BlackList(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCardnumber() {
		return cardnumber;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
