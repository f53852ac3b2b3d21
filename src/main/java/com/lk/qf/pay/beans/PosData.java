/*
 * One shared instance, created on the first getPosData call, holds the current order number and
 * amount until clearPosData sets both back to null.
 */
package com.lk.qf.pay.beans;

/**
 * 当前订单 (order number and amount in fen)
 */
public class PosData {
	private static PosData posData;
	private String prdordNo;
	private String payAmt;

	public static PosData getPosData() {
		if (posData == null) {
			posData = new PosData();
		}
		return posData;
	}

	public void clearPosData() {
		prdordNo = null;
		payAmt = null;
	}

	public String getPrdordNo() {
		return prdordNo;
	}

	public void setPrdordNo(String prdordNo) {
		this.prdordNo = prdordNo;
	}

	public String getPayAmt() {
		return payAmt;
	}

	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}
}
