package com.lk.qf.pay.golbal;

/**
 * 服务器地址和接口路径. ROOT_URL is read from the setting pay.root_url (default: the stub server on
 * this machine); the paths are relative to it.
 */
public class Urls {

	/**
	 * Read once at class load. Paths have no leading slash, so ROOT_URL must end in "/": ROOT_URL
	 * + LOGIN gives ".../user/login.json". A custom pay.root_url needs the trailing slash too.
	 */
	public static final String ROOT_URL = System.getProperty("pay.root_url", "http://127.0.0.1:8090/");

	/** 获取用户信息 */
	public static final String GET_USER_INFO = "user/getUserInfo.json";
	/** 系统公告 */
	public static final String SYSTEM_MESSAGE = "msg/getNoticeList.json";
	/** 检查更新 */
	public static final String CHECK_UPDATE = "app/checkUpdate.json";
	/** 上传错误日志 */
	public static final String UPERRORDATA = "app/upErrorData.json";
	/** 创建订单 */
	public static final String CREATE_ORDER = "order/createOrder.json";
	/** 获取验证码 */
	public static final String GET_VERIFY = "sms/getVerifyCode.json";
	/** 银行卡认证 */
	public static final String BANKIDENTIFICATION = "card/bankIdentification.json";
	/** 已认证银行卡列表 */
	public static final String GETBANKCARDIDENTIFYLIST = "card/getIdentifyList.json";
	/** 删除已认证银行卡 */
	public static final String DELETEIDENTIFICATION = "card/deleteIdentification.json";
	/** 提现手续费 */
	public static final String CALC_FEE = "withdraw/calcFee.json";
	/** 提现白名单 */
	public static final String WITHFRAWBAWHITELIST = "withdraw/whiteList.json";
	/** 提现 */
	public static final String WITHFRAWADD = "withdraw/add.json";
	/** 登录 */
	public static final String LOGIN = "user/login.json";
	/** 交易记录 */
	public static final String TRADE_LIST = "trade/queryTradeList.json";
	/** 实名认证 */
	public static final String REALNAME_AUTH = "user/realNameAuth.json";
	/** 绑定银行卡 */
	public static final String BIND_BANKCARD = "user/bindBankCard.json";
	/** 修改密码 */
	public static final String CHANGE_PWD = "user/changePwd.json";
}
