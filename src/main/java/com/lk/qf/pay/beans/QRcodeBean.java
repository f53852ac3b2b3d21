/*
 * Pairs an image path with a code number; being Serializable, it can go through Java
 * serialization, and the no-argument constructor leaves both fields null.
 */
package com.lk.qf.pay.beans;

import java.io.Serializable;

public class QRcodeBean implements Serializable{
	String appimgPath;
	String QRCodeNo;
	public QRcodeBean(){}
	public QRcodeBean(String path,String nunber){
		appimgPath=path;
		QRCodeNo=nunber;
	}
	public String getAppimgPath() {
		return appimgPath;
	}
	public void setAppimgPath(String appimgPath) {
		this.appimgPath = appimgPath;
	}
	public String getQRCodeNo() {
		return QRCodeNo;
	}
	public void setQRCodeNo(String qRCodeNo) {
		QRCodeNo = qRCodeNo;
	}
	
	
}
