/*
 * Carries two strings, vipExp and vipStatus, as a Serializable value with getters, setters and a
 * toString that prints both.
 */
package com.lk.qf.pay.activity.quickpay;

import java.io.Serializable;

public class Vipinfor  implements Serializable{

	String vipExp,vipStatus;

	@Override
	public String toString() {
		return "Vipinfor [vipExp=" + vipExp + ", vipStatus=" + vipStatus + "]";
	}

	public String getVipExp() {
		return vipExp;
	}

	public void setVipExp(String vipExp) {
		this.vipExp = vipExp;
	}

	public String getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(String vipStatus) {
		this.vipStatus = vipStatus;
	}

	public Vipinfor(String vipExp, String vipStatus) {
		super();
		this.vipExp = vipExp;
		this.vipStatus = vipStatus;
	}

	/**
	 * Leaves both fields null until the setters run.
	 */
	public Vipinfor() {
		super();
	}

}
