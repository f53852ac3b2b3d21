package com.lk.qf.pay.golbal;

/**
 * The logged-in merchant, filled at login and by the user-info requests.
 */
public class User {
	/** 商户号 (custId) */
	public static String uId = "";
	/** 登录手机号 */
	public static String uAccount = "";
	/**
	 * All static: values outlive activities but are lost when the process dies.
	 */
	public static String uName = "";
	/** 0 未认证, 1 审核中, 2 正常, 3 未通过 */
	public static int uStatus;
	/** 0 未绑定, 1 审核中, 2 正常, 3 审核未通过 */
	public static int cardBundingStatus;
	/**
	 * 0 until filled, which WithdrawFragment treats as no bound card.
	 */
	public static int cardNum;
	public static int termNum;
	public static String userQrPayStatus = "";
	/** 实名认证未通过原因 */
	public static String auditIdea = "";
	/** "0" 未认证, "1" 正常, "2" 未通过 */
	public static String policeIdentifystatus = "";
	/** T+0 提现开关 */
	public static int Tswitch;
	public static String activateStatus = "";
	public static String merPayStatus = "";
	/**
	 * Starts null, unlike the string fields above that start as "".
	 */
	public static String uLocation;
	public static String userVip;
	/** 1 微信, 2 支付宝, 4 微信扫码, 8 支付宝扫码 ... */
	public static int config;
	public static boolean login;
}
