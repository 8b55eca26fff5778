/*
 * Stand-in for the vending machine app's pay result: the setters the plug-in calls and the
 * getters the app reads.
 */
package cn.ubox.vm.vcard.api.model;

public class Pay {

	private int resultCode;
	private String resultMsg;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
}
