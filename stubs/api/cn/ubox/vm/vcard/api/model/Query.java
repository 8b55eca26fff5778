/*
 * Stand-in for the vending machine app's card query result: the setters the plug-in calls and
 * the getters the app reads.
 */
package cn.ubox.vm.vcard.api.model;

public class Query {

	private int resultCode;
	private String resultMsg;
	private String cardNo;
	private int cardBalacne;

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

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public int getCardBalacne() {
		return cardBalacne;
	}

	public void setCardBalacne(int cardBalacne) {
		this.cardBalacne = cardBalacne;
	}
}
