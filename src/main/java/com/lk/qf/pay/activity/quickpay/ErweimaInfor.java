/*
 * Holds one QR code entry: an image path, a code number, a name and three rate strings, all kept
 * as given with no parsing. It is Serializable, so a whole entry can be put into an Intent or a
 * Bundle.
 */
package com.lk.qf.pay.activity.quickpay;

import java.io.Serializable;

/**
 * 二维码列表的二维码信息类
 */
@SuppressWarnings("serial")
public class ErweimaInfor implements Serializable{
	String imagpath;
	String qrCodeNo;
	String qrName;
	String payRate;// 主扫费率-
	String qpayT0Rate;// - 网关T0费率
	String qpayRate;// - 网关T1费率
	
	public String getPayRate() {
		return payRate;
	}
	public void setPayRate(String payRate) {
		this.payRate = payRate;
	}
	public String getQpayT0Rate() {
		return qpayT0Rate;
	}
	public void setQpayT0Rate(String qpayT0Rate) {
		this.qpayT0Rate = qpayT0Rate;
	}
	public String getQpayRate() {
		return qpayRate;
	}
	public void setQpayRate(String qpayRate) {
		this.qpayRate = qpayRate;
	}
	public String getImagpath() {
		return imagpath;
	}
	public void setImagpath(String imagpath) {
		this.imagpath = imagpath;
	}
	public String getQrCodeNo() {
		return qrCodeNo;
	}
	public void setQrCodeNo(String qrCodeNo) {
		this.qrCodeNo = qrCodeNo;
	}
	public String getQrName() {
		return qrName;
	}
	public void setQrName(String qrName) {
		this.qrName = qrName;
	}
	
	/**
	 * Lists every field, with null ones printed as "null", for logging.
	 */
	@Override
	public String toString() {
		return "ErweimaInfor [imagpath=" + imagpath + ", qrCodeNo=" + qrCodeNo + ", qrName=" + qrName + ", payRate="
				+ payRate + ", qpayT0Rate=" + qpayT0Rate + ", qpayRate=" + qpayRate + "]";
	}
	/**
	 * Sets all six fields in order; the no-arg constructor below leaves them null for the setters
	 * to fill.
	 */
	public ErweimaInfor(String imagpath, String qrCodeNo, String qrName, String payRate, String qpayT0Rate,
			String qpayRate) {
		super();
		this.imagpath = imagpath;
		this.qrCodeNo = qrCodeNo;
		this.qrName = qrName;
		this.payRate = payRate;
		this.qpayT0Rate = qpayT0Rate;
		this.qpayRate = qpayRate;
	}
	public ErweimaInfor() {
		super();
	}
	
}
