package com.brabebex.android.pojo;

/**
 * Holds one int alongside one Record; the int starts at 0 and the Record at null.
 */
public class Back {
	private int i;
	private Record record;
	public int getI() {
		return i;
	}
	public void setI(int i) {
		this.i = i;
	}
	public Record getRecord() {
		return record;
	}
	public void setRecord(Record record) {
		this.record = record;
	}


}
