/*
 * Groups the strings gathered for one card payment from a reader: transaction details plus the
 * magnetic stripe and IC card fields. Every field is a String, and every accessor only reads or
 * writes its own field, so nothing here parses, checks length or converts format. Callers must
 * supply values already in the form the receiving side expects. Only deviceType starts with a
 * value; every other field stays null until set.
 */
package com.lk.qf.pay.beans;

/**
 * 蓝牙设备所有数据
 * 
 */
public class BlueDeviceAllData {
	
		//自定义域--刷卡器密码
		private String magCardPsw;
		
		//自定义域--IC刷卡器密码
		private String icCardPsw;	
		
		//自定义域--IC加密55域
		private String icEncryptedField55;		
	
		//随机数
		private String random;	
		//设备类型
		private String deviceType="01";
	    //刷卡类型
		private String payType;
		//交易金额
		private String payAmt;
		//订单号
		private String prdordNo;
		//终端号
		private String termNo;	
		//费率
		private String rate;	
		//MAC
		private String mac;
		private String carType;
	
		//设备序列号
		private String deviceSN;
		
		//以下是磁道等信息
		//磁道一
		private String magTrack1Data;
		//磁道二
		private String magTrack2Data;
		//磁道三
		private String magTrack3Data;
		//PAN
		private String magPan;
		//有效期
		private String magExpDate;
		//IC卡的
		//卡片序列号
		private String icSequenceNum;
		//icPan，account
		private String icPan;
		//icTrack2Data
		private String icTrack2Data;
		//icEncryptedTrack2Data
		private String icEncryptedTrack2Data;
		//ICexpDate
		private String icExpDate;
		//ICeffDate
		private String icEffDate;
		//ICField55
		private String icField55;
		
		
		/**
		 * The accessors below do no checks or conversion; a setter given null simply stores null.
		 */
		public String getMagCardPsw() {
			return magCardPsw;
		}
		public void setMagCardPsw(String magCardPsw) {
			this.magCardPsw = magCardPsw;
		}
		public String getIcCardPsw() {
			return icCardPsw;
		}
		public void setIcCardPsw(String icCardPsw) {
			this.icCardPsw = icCardPsw;
		}
		public String getIcEncryptedField55() {
			return icEncryptedField55;
		}
		public void setIcEncryptedField55(String icEncryptedField55) {
			this.icEncryptedField55 = icEncryptedField55;
		}

		public String getRandom() {
			return random;
		}
		public void setRandom(String random) {
			this.random = random;
		}
		public String getDeviceType() {
			return deviceType;
		}
		public void setDeviceType(String deviceType) {
			this.deviceType = deviceType;
		}
		public String getPayType() {
			return payType;
		}
		public void setPayType(String payType) {
			this.payType = payType;
		}

		/**
		 * The amount is kept as a String, so it is never converted or rounded here, and its number
		 * format is up to the caller.
		 */
		public String getPayAmt() {
			return payAmt;
		}
		public void setPayAmt(String payAmt) {
			this.payAmt = payAmt;
		}
		public String getPrdordNo() {
			return prdordNo;
		}
		public void setPrdordNo(String prdordNo) {
			this.prdordNo = prdordNo;
		}
		public String getTermNo() {
			return termNo;
		}
		public void setTermNo(String termNo) {
			this.termNo = termNo;
		}
		public String getRate() {
			return rate;
		}
		public void setRate(String rate) {
			this.rate = rate;
		}

		/**
		 * Stored as given; this class never computes or checks it.
		 */
		public String getMac() {
			return mac;
		}
		public void setMac(String mac) {
			this.mac = mac;
		}
		public String getCarType() {
			return carType;
		}
		public void setCarType(String carType) {
			this.carType = carType;
		}
		
		public String getDeviceSN() {
			return deviceSN;
		}
		public void setDeviceSN(String deviceSN) {
			this.deviceSN = deviceSN;
		}
		/**
		 * The track fields are stored independently; nothing keeps magPan or magExpDate consistent
		 * with the track data.
		 */
		public String getMagTrack1Data() {
			return magTrack1Data;
		}
		public void setMagTrack1Data(String magTrack1Data) {
			this.magTrack1Data = magTrack1Data;
		}
		public String getMagTrack2Data() {
			return magTrack2Data;
		}
		public void setMagTrack2Data(String magTrack2Data) {
			this.magTrack2Data = magTrack2Data;
		}
		public String getMagTrack3Data() {
			return magTrack3Data;
		}
		public void setMagTrack3Data(String magTrack3Data) {
			this.magTrack3Data = magTrack3Data;
		}
		public String getMagPan() {
			return magPan;
		}
		public void setMagPan(String magPan) {
			this.magPan = magPan;
		}
		public String getMagExpDate() {
			return magExpDate;
		}
		public void setMagExpDate(String magExpDate) {
			this.magExpDate = magExpDate;
		}
		public String getIcSequenceNum() {
			return icSequenceNum;
		}
		public void setIcSequenceNum(String icSequenceNum) {
			this.icSequenceNum = icSequenceNum;
		}
		/**
		 * The IC fields are independent of the magnetic ones; both sets may be filled on one
		 * object, and nothing here picks which of them applies.
		 */
		public String getIcPan() {
			return icPan;
		}
		public void setIcPan(String icPan) {
			this.icPan = icPan;
		}
		public String getIcTrack2Data() {
			return icTrack2Data;
		}
		public void setIcTrack2Data(String icTrack2Data) {
			this.icTrack2Data = icTrack2Data;
		}
		public String getIcEncryptedTrack2Data() {
			return icEncryptedTrack2Data;
		}
		public void setIcEncryptedTrack2Data(String icEncryptedTrack2Data) {
			this.icEncryptedTrack2Data = icEncryptedTrack2Data;
		}
		public String getIcExpDate() {
			return icExpDate;
		}
		public void setIcExpDate(String icExpDate) {
			this.icExpDate = icExpDate;
		}
		public String getIcEffDate() {
			return icEffDate;
		}
		public void setIcEffDate(String icEffDate) {
			this.icEffDate = icEffDate;
		}
		/**
		 * icField55 and icEncryptedField55 are separate fields; setting one does not touch the
		 * other.
		 */
		public String getIcField55() {
			return icField55;
		}
		public void setIcField55(String icField55) {
			this.icField55 = icField55;
		}
		
		
		
}
