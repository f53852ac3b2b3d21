/*
 * Holds eleven strings for a verified card, all set once in the constructor. Only bankCardNo,
 * issNam and identifyStatus have getters.
 */
package com.lk.qf.pay.beans;

/**
 * 已认证银行卡
 */
public class BankCardIdentifyInfo {

	private String outTradeNo;
	private String userName;
	private String mobilePhone;
	private String certType;
	private String certNo;
	private String bankCardNo;
	private String accType;
	private String issNam;
	private String identifyStatus;
	private String identifyTime;
	private String cradStatus;

	/**
	 * All parameters are Strings in the same order as the fields, so swapped arguments still
	 * compile. Callers must keep this exact order.
	 */
	public BankCardIdentifyInfo(String outTradeNo, String userName, String mobilePhone, String certType, String certNo, String bankCardNo, String accType, String issNam, String identifyStatus, String identifyTime, String cradStatus) {
		this.outTradeNo = outTradeNo;
		this.userName = userName;
		this.mobilePhone = mobilePhone;
		this.certType = certType;
		this.certNo = certNo;
		this.bankCardNo = bankCardNo;
		this.accType = accType;
		this.issNam = issNam;
		this.identifyStatus = identifyStatus;
		this.identifyTime = identifyTime;
		this.cradStatus = cradStatus;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public String getIssNam() {
		return issNam;
	}

	public String getIdentifyStatus() {
		return identifyStatus;
	}

}
