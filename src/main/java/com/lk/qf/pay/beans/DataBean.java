/*
 * Carries four String values, each with a getter and a setter; the fields are also public, so code
 * may read or write them directly, and all of them start as null.
 */
package com.lk.qf.pay.beans;

public class DataBean {
	public String zpinkey;
	public String zpincv;
	public String zttkey;
	public String ztkcv;
	
	public String getZpinkey() {
		return zpinkey;
	}
	public void setZpinkey(String zpinkey) {
		this.zpinkey = zpinkey;
	}
	public String getZpincv() {
		return zpincv;
	}
	public void setZpincv(String zpincv) {
		this.zpincv = zpincv;
	}
	public String getZttkey() {
		return zttkey;
	}
	public void setZttkey(String zttkey) {
		this.zttkey = zttkey;
	}
	public String getZtkcv() {
		return ztkcv;
	}
	public void setZtkcv(String ztkcv) {
		this.ztkcv = ztkcv;
	}

}
