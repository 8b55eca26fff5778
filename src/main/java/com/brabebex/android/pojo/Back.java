package com.brabebex.android.pojo;

/**
 * Holds a result code alongside one Record; the code starts at 0 and the Record at null.
 */
public class Back {
	private int code;
	private Record record;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public Record getRecord() {
		return record;
	}
	public void setRecord(Record record) {
		this.record = record;
	}


}
