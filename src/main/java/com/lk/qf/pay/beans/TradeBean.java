/*
 * Read-only record: the class assigns none of its thirteen fields and offers one getter for each.
 * Being Serializable lets it travel as an Intent extra.
 */
package com.lk.qf.pay.beans;

import java.io.Serializable;

/**
 * 交易记录 (trade list row), handed to the slip screens as extra "data".
 */
public class TradeBean implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable after compatible edits. Changing it makes
	 * older serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String agentId;
	private String casstatus;
	private String tranState;
	private String tranAmt;
	private String tarnTime;
	private String ordertype;
	private String rate;
	private String key;
	private String time;
	private String bankCardNo;
	private String prdOrdNO;
	private String pay_payOrdNo;
	private String signurl;

	public String getAgentId() {
		return agentId;
	}

	public String getCasstatus() {
		return casstatus;
	}

	public String getTranState() {
		return tranState;
	}

	public String getTranAmt() {
		return tranAmt;
	}

	public String getTarnTime() {
		return tarnTime;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public String getRate() {
		return rate;
	}

	public String getKey() {
		return key;
	}

	public String getTime() {
		return time;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public String getPrdOrdNO() {
		return prdOrdNO;
	}

	public String getPay_payOrdNo() {
		return pay_payOrdNo;
	}

	public String getSignurl() {
		return signurl;
	}

}
