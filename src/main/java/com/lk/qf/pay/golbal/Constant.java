package com.lk.qf.pay.golbal;

/**
 * Values here are read once, when the class loads.
 */
public class Constant {
	/** 系统版本, sent as sysVersion with every request */
	public static final String SYS_VERSIN = android.os.Build.VERSION.RELEASE;
}
