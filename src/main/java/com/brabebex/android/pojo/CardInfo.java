package com.brabebex.android.pojo;

/**
 * What the reader found on a card: its number, balance in fen and card type, each kept as a String.
 */
public class CardInfo {

	private String cardNo;
	private String blance;
	private String cardType;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getBlance() {
		return blance;
	}

	public void setBlance(String blance) {
		this.blance = blance;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
}
