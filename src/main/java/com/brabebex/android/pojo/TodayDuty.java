/*
 * Holds one day's entry as three strings (an id, a date and a blackservice value), each with an
 * underscore-prefixed key constant. Fields start null, and serialVersionUID is fixed at 1L so the
 * serialized form stays stable.
 */
package com.brabebex.android.pojo;

import java.io.Serializable;

public class TodayDuty implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "_id";
	public static final String DATE = "_date";
	public static final String BLACKSERVICE = "_blackservice";

	private String id;
	private String date;
	private String blackservice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBlackservice() {
		return blackservice;
	}

	public void setBlackservice(String blackservice) {
		this.blackservice = blackservice;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
