/*
 * Hosts the app's three bottom tabs and runs the start-up network calls that fill the static User
 * state: update check, crash-log upload, channel config, VIP status and the user profile. Tab
 * switching keeps one fragment per tab in a map keyed by name, and hides and shows them instead of
 * replacing them. The home fragment's marquee gets the newest notice until a delayed message on
 * mHandler turns that off. mHandler also runs the back-press exit window and passes a network
 * location fix to a worker thread that reverse-geocodes it into User.uLocation. A face-auth dialog
 * sends the SDK result to the server and then reloads the user profile.
 */
package com.lk.qf.pay.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.lk.qf.pay.activity.quickpay.Vipinfor;
import com.lk.qf.pay.beans.BasicResponse;
import com.lk.qf.pay.beans.BindDeviceInfo;
import com.lk.qf.pay.dialog.MDialog;
import com.lk.qf.pay.fragment.HomeFragment;
import com.lk.qf.pay.fragment.MerchantFragment;
import com.lk.qf.pay.fragment.WithdrawFragment;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.golbal.User;
import com.lk.qf.pay.tool.AppManager;
import com.lk.qf.pay.tool.AppUpdateUtil;
import com.lk.qf.pay.tool.Logger;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.tool.T;
import com.lk.qf.pay.utils.ResponseUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zc.wallet.pay.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainTabActivity extends BaseActivity implements View.OnClickListener {

	private FragmentManager fm;
	private ImageView iv1, iv2, iv3;
	private TextView tv1, tv2, tv3;
	private HomeFragment account;
	private WithdrawFragment notieces;
	private MerchantFragment more;
	FragmentTransaction fragmentTransation;
	private Context mContext;
	/**
	 * Maps the tab key ("account", "notieces" or "more") to its fragment, so onClick can look up
	 * the visible fragment by currentFName and hide it.
	 */
	private HashMap<String, Fragment> fragments;
	/**
	 * Key of the fragment now shown, which the next tab click hides; it must always be a key
	 * present in fragments.
	 */
	private String currentFName;
	private String message;
	/**
	 * Views that get this activity as click listener in initView; onClick handles exactly these
	 * three ids.
	 */
	private int ids[] = { R.id.main_tab_account, R.id.main_tab_function,
			R.id.main_tab_more };
	/**
	 * Number of entries in the last notice list received, set only when that list is non-empty.
	 */
	protected int notice_count;

	List<BindDeviceInfo> devices = new ArrayList<BindDeviceInfo>();
	private final int QUERY_SUCCESS = 99;

	/**
	 * 标识是否显示跑马灯 isShowText
	 */
	private boolean isShowText = true;

	/**
	 * Shows (what 1) or hides (what 2) the panel_function bar on the main thread; the hide is
	 * wrapped so a failed view lookup is only logged.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				findViewById(R.id.panel_function).setVisibility(View.VISIBLE);
				break;
			case 2:
				try {
					findViewById(R.id.panel_function).setVisibility(View.GONE);
				} catch (Exception e) {
					Log.e("tag", "kongzhi++++++++++++" + e.toString());
				}
				break;
			default:
				break;
			}
		};
	};
	private String authKey = "YOUR_AUTH_KEY";// 人脸认证服务的授权码
	/**
	 * Callback address handed to the face-auth SDK together with authKey.
	 */
	private String urlNotify = Urls.ROOT_URL + "notifyUrl/ZmhrNotify.json";

	LinearLayout tab;
	MDialog dialog = null;

	/**
	 * Starts the update check, the optional error-log upload, config, VIP and profile queries,
	 * then builds the tabs and loads notices. getUserInfo must run here because it creates the
	 * progress dialog that errormessage's onFinish dismisses.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_main_bottom);
		tab = (LinearLayout) findViewById(R.id.panel_function);
		checkUpdate();
		mContext = this;
		message = MApplication.mSharedPref.getSharePrefString("message");
		// A non-empty stored "message" is a pending error log; errormessage uploads it and clears
		// it on success.
		if (!message.equals("") && message != null) {
			errormessage();
		}
		getCanUse();
		getvip();
		getUserInfo();
		initView();
		initNoticeDate();
		AppManager.getAppManager().addActivity(this);

		// The listener must exist before getLocation below registers it with the LocationManager.
		onLocationChange = new LocationListener() { // 获取位置的接口

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {

				// A fix is turned into a "lat,lng" string, e.g. 31.2 and 121.5 give "31.2,121.5",
				// and posted as what 12 to mHandler, which starts geocoding and stops further
				// updates.
				if (location != null) {

					double latitude = location.getLatitude();
					double longitude = location.getLongitude();

					String getlocation = latitude + "," + longitude;
					Message message = new Message();
					message.what = 12;
					message.obj = getlocation;
					mHandler.sendMessage(message);// 转主线程
				}
			}
		};

		// Runs only when no address is stored yet; up to three registrations are made, and the
		// loop stops early once User.uLocation has a value.
		if (User.uLocation == null) {
			for (int i = 1; i <= 3; i++) {
				getLocation();
				if (User.uLocation != null) {
					break;
				}
			}
		}

	}

	private long exit = System.currentTimeMillis();
	private boolean isExit = false;

	/**
	 * Shows the shared error-dialog layout with the given title and text; its button closes the
	 * dialog and starts face authentication through the AuthBuilder SDK.
	 */
	private void showFaceAuthDialog(String title, String text,
			final Class<?> mclass, final String action) {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				MainTabActivity.this).create();
		alertDialog.show();

		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_erro);

		window.findViewById(R.id.bt_erro).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();

						// Request id is "demo_" plus the current epoch milliseconds, and it is
						// also used as the SDK user id.
						String id = "demo_"
								+ new Date().getTime();

						AuthBuilder mAuthBuilder = new AuthBuilder(id,
								authKey, urlNotify,
								new OnResultListener() {

									@Override
									public void onResult(String resultStr) {
										Log.e("tag", "result:" + resultStr);

										JSONObject jsonObject;
										try {
											jsonObject = new JSONObject(
													resultStr);
											// ret_code "000000" keeps the full JSON in result and
											// sets status "0"; any other code sets status "2" and
											// shows ret_msg. Both paths report to the server
											// through sendRenlianYanzheng.
											if (jsonObject.optString(
													"ret_code")
													.equals("000000")) {
												result = resultStr;
												liveAuthStatus = "0";
												sendRenlianYanzheng();

											} else {
												liveAuthStatus = "2";
												T.ss(jsonObject
														.optString("ret_msg"));
												sendRenlianYanzheng();
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}

									}

								});

						mAuthBuilder.setUserId(id);

						mAuthBuilder.faceAuth(MainTabActivity.this);
					}
				});
		TextView tv_erro = (TextView) window.findViewById(R.id.tv_erro_msg);
		tv_erro.setText(text);

		TextView tv_erro_title = (TextView) window
				.findViewById(R.id.tv_dialog_erro_title);
		tv_erro_title.setText(title);

	}

	/**
	 * At most one dialog appears: real-name authentication when uStatus is 0 or 3, otherwise card
	 * binding when cardBundingStatus is 0 or 3.
	 */
	private void checkStatus() {
		if (User.uStatus == 0 || User.uStatus == 3) {
			// 审核失败重新提交实名认证s
			showDialog("提示", "请实名认证", RealNameAuthenticationActivity.class,
					null);
		} else if (User.cardBundingStatus == 0 || User.cardBundingStatus == 3) {
			showDialog("提示", "请绑定银行卡", BindBankCardActivity.class, "绑定银行卡");
		}

	}

	/**
	 * Error-layout dialog whose button opens mclass, adds the intent action only when action is
	 * non-null, then dismisses itself.
	 */
	private void showDialog(String title, String text, final Class<?> mclass,
			final String action) {
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.show();

		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_erro);

		window.findViewById(R.id.bt_erro).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (action == null) {
							startActivity(new Intent(mContext, mclass));
						} else {
							startActivity(new Intent(mContext, mclass)
									.setAction(action));
						}
						alertDialog.dismiss();
					}
				});
		TextView tv_erro = (TextView) window.findViewById(R.id.tv_erro_msg);
		tv_erro.setText(text);

		TextView tv_erro_title = (TextView) window
				.findViewById(R.id.tv_dialog_erro_title);
		tv_erro_title.setText(title);

	}

	/**
	 * Registers the tab click listeners, adds the HomeFragment as the first and only fragment, and
	 * marks tab 1 as active.
	 */
	private void initView() {
		for (int i = 0; i < ids.length; i++) {
			findViewById(ids[i]).setOnClickListener(this);
		}
		fm = getSupportFragmentManager();
		fragments = new HashMap<String, Fragment>();

		FragmentTransaction transation = fm.beginTransaction();
		account = new HomeFragment();
		fragments.put("account", account);
		// Stored under "account" before the commit so currentFName below can read that key from a
		// map holding one entry.
		transation.add(R.id.frame_content, account);
		transation.commit();
		if (account != null) {
			// After 10000 ms, message 13 clears isShowText, so notice reloads after that no longer
			// change the home marquee.
			mHandler.sendEmptyMessageDelayed(13, 10000);
		}
		currentFName = fragments.keySet().iterator().next();
		switchStatus(1);
	}

	/**
	 * 查看最新公告
	 */
	private void initNoticeDate() {

		// Asks for the first 50 notices, from offset 0.
		HashMap<String, String> param = new HashMap<String, String>();
		// 获取几条数据
		param.put("pageSize", "50");
		// 获取第几条后面的数据
		param.put("start", "0");
		MyHttpClient.post(MainTabActivity.this, Urls.SYSTEM_MESSAGE, param,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String response = new String(responseBody);
						Logger.json(response);
						try {
							JSONObject json = new JSONObject(response)
									.getJSONObject("REP_BODY");
							if (json.getString("RSPCOD").equals("000000")) {
								JSONArray array = json
										.getJSONArray("noticeList");
								int notice_n = 0;
								if (array.length() > 0) {
									notice_count = array.length();
									String unreadID = MApplication.mSharedPref
											.getSharePrefString(
													"NOTICE_UNREAD_ID", "");
									JSONObject temp;
									// Counts notices whose non-empty noticeId does not occur as a
									// substring of the stored NOTICE_UNREAD_ID string.
									for (int i = 0; i < array.length(); i++) {
										temp = array.getJSONObject(i);
										if (!temp.optString("noticeId")
												.isEmpty()
												&& unreadID
														.indexOf(temp
																.optString("noticeId")) < 0) {
											Log.d("lolo", "进入判断是否有新公告了");
											notice_n++;
										}
									}
									// The marquee shows the first notice as title, ":" and body;
									// title "A" and body "B" give "A:B".
									String temp_n = array.getJSONObject(0)
											.getString("noticeTitle")
											+ ":"
											+ array.getJSONObject(0)
													.getString("noticeBody");
									// Setting the text only while isShowText is true stops later
									// reloads from overwriting the marquee after the 10-second
									// message.
									if (account != null && isShowText) {
										account.setTv_new_notice(temp_n);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Each branch hides the current fragment, then shows the cached fragment for the tab or
		// creates it, adds it and registers it, all in one transaction. Hiding instead of
		// replacing keeps each fragment's state between tab switches.
		switch (v.getId()) {
		case R.id.main_tab_function:
			fragmentTransation = fm.beginTransaction();
			if (account == null) {
				fragmentTransation.hide(fragments.get(currentFName));
				account = new HomeFragment();
				fragmentTransation.add(R.id.frame_content, account);
				fragments.put("account", account);
				fragmentTransation.commit();
			} else {
				// Clicking the tab already shown hides and shows the same fragment in one
				// transaction, so it stays visible.
				fragmentTransation.hide(fragments.get(currentFName));
				fragmentTransation.show(account);
				fragmentTransation.commit();
			}
			currentFName = "account";
			switchStatus(1);
			// Only the home tab reloads the notice list on every click.
			initNoticeDate();
			break;
		case R.id.main_tab_account:
			fragmentTransation = fm.beginTransaction();
			if (notieces == null) {
				fragmentTransation.hide(fragments.get(currentFName));
				notieces = new WithdrawFragment();
				fragmentTransation.add(R.id.frame_content, notieces);
				fragments.put("notieces", notieces);
				fragmentTransation.commit();
			} else {
				fragmentTransation.hide(fragments.get(currentFName));
				fragmentTransation.show(notieces);
				fragmentTransation.commit();
			}
			currentFName = "notieces";
			switchStatus(2);
			break;

		case R.id.main_tab_more:
			fragmentTransation = fm.beginTransaction();
			if (more == null) {
				fragmentTransation.hide(fragments.get(currentFName));
				more = new MerchantFragment();
				fragmentTransation.add(R.id.frame_content, more);
				fragments.put("more", more);
				fragmentTransation.commit();
			} else {
				fragmentTransation.hide(fragments.get(currentFName));
				fragmentTransation.show(more);
				fragmentTransation.commit();
			}
			currentFName = "more";
			switchStatus(3);
			break;
		}
	}

	/**
	 * Selects one tab visually: 1 highlights the first icon and label, 2 the second, and any other
	 * value the third. The active tab gets the blue drawable and theme_button_yellow text, the
	 * others the white drawable and tab_text_color. Exceptions are only printed.
	 */
	private void switchStatus(int which) {
		try {

			if (which == 1) {
				((ImageView) findViewById(R.id.main_tab_iv1))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.app_tab2_blue));
				((ImageView) findViewById(R.id.main_tab_iv2))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.app_tab3_white));
				((ImageView) findViewById(R.id.main_tab_iv3))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.app_tab4_white));
				((TextView) findViewById(R.id.main_tab_tv1))
						.setTextColor(getResources().getColor(
								R.color.theme_button_yellow));
				((TextView) findViewById(R.id.main_tab_tv2))
						.setTextColor(getResources().getColor(
								R.color.tab_text_color));
				((TextView) findViewById(R.id.main_tab_tv3))
						.setTextColor(getResources().getColor(
								R.color.tab_text_color));
			} else if (which == 2) {

				((ImageView) findViewById(R.id.main_tab_iv1))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.app_tab2_white));
				((ImageView) findViewById(R.id.main_tab_iv2))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.app_tab3_blue));
				((ImageView) findViewById(R.id.main_tab_iv3))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.app_tab4_white));
				((TextView) findViewById(R.id.main_tab_tv1))
						.setTextColor(getResources().getColor(
								R.color.tab_text_color));

				((TextView) findViewById(R.id.main_tab_tv2))
						.setTextColor(getResources().getColor(
								R.color.theme_button_yellow));
				((TextView) findViewById(R.id.main_tab_tv3))
						.setTextColor(getResources().getColor(
								R.color.tab_text_color));

			} else {
				((ImageView) findViewById(R.id.main_tab_iv1))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.app_tab2_white));
				((ImageView) findViewById(R.id.main_tab_iv2))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.app_tab3_white));
				((ImageView) findViewById(R.id.main_tab_iv3))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.app_tab4_blue));
				((TextView) findViewById(R.id.main_tab_tv1))
						.setTextColor(getResources().getColor(
								R.color.tab_text_color));
				((TextView) findViewById(R.id.main_tab_tv2))
						.setTextColor(getResources().getColor(
								R.color.tab_text_color));
				((TextView) findViewById(R.id.main_tab_tv3))
						.setTextColor(getResources().getColor(
								R.color.theme_button_yellow));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 重新获取user 信息
	 */
	private void getUserInfo() {

		// Each call replaces the dialog field with a new non-cancelable progress dialog that
		// onFinish closes, whether the request succeeds or fails.
		dialog = new MDialog(this);

		dialog.setCancelable(false);
		dialog.setText("请稍后...");
		dialog.show();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("custMobile", User.uAccount);
		MyHttpClient.post(mContext, Urls.GET_USER_INFO, map,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							Logger.json(new String(responseBody));
							try {
								JSONObject json = new JSONObject(
										new String(responseBody))
										.getJSONObject("REP_BODY");
								Log.e("tag", "获取到的信息------------------------"
										+ json.toString());
								// "000000" copies the profile fields into the static User, which
								// checkStatus and other screens read.
								if (json.getString("RSPCOD").equals("000000")) {
									User.cardNum = json.optInt("cardNum");
									User.termNum = json.optInt("termNum");
									User.uStatus = json.optInt("custStatus");
									User.userQrPayStatus = json
											.optString("userQrPayStatus");
									User.cardBundingStatus = json
											.optInt("cardBundingStatus");
									User.Tswitch = json.optInt("t0TxSwitch");
									User.auditIdea = json.optString("auditIdea");
									User.policeIdentifystatus = json
											.optString("policeIdentifystatus");
									User.activateStatus = json
											.optString("activateStatus");
									User.merPayStatus = json
											.optString("merPayStatus");

								} else if (json.getString("RSPCOD").equals(
										"888888")
										|| json.getString("RSPCOD")
												.equals("888889")
										|| json.getString("RSPCOD").equals(
												"900001")) {

									// Codes 888888, 888889 and 900001 go to ResponseUtil.response;
									// any other failure code shows the server's RSPMSG.
									ResponseUtil
											.response(mContext,
													json.getString("RSPCOD"));
								} else {
									showDialog(json.getString("RSPMSG"));
								}
								dialog.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish() {
						// onFinish runs after both success and failure, so the progress dialog is
						// closed even when the body could not be parsed.
						if (dialog != null) {
							dialog.dismiss();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						T.showCustomeShort(mContext, "服务器请求失败");
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyHttpClient.cancleRequest(mContext);
		if (locationManager != null) {
			locationManager.removeUpdates(onLocationChange);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key-down goes to the double-press exit logic, and the method returns without
		// calling super, so the default back handling does not run on that press.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitApp();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 两秒内连按两次返回键退出应用
	 */
	private void exitApp() {
		// First press sets isExit, shows a toast and posts what 0 after 2000 ms to clear the flag.
		// A second press within that window calls onBackPressed and closes all activities through
		// AppManager.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, R.string.quit_app, Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			onBackPressed();
			AppManager.getAppManager().AppExit(mContext);
		}
	}

	/**
	 * 检测更新
	 */
	@SuppressLint("NewApi")
	private void checkUpdate() {

		// The app's display label is looked up from the package info and sent as appName to the
		// update check.
		PackageInfo pkg = null;
		try {
			pkg = this.getPackageManager().getPackageInfo(
					this.getApplication().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String appName = pkg.applicationInfo.loadLabel(getPackageManager())
				.toString();
		System.out
				.println("=========================================>>>>"
						+ appName);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appName", appName);
		MyHttpClient.post(this, Urls.CHECK_UPDATE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						Logger.json(new String(responseBody));
						try {
							BasicResponse response = new BasicResponse(responseBody,
									mContext).getResult();
							if (response.isSuccess()) {
								String status = response.getJsonBody()
										.optString("checkState");
								// checkState "0" means no update. "1" and "2" both show the update
								// notice dialog with fileDesc and fileUrl, and any other value
								// shows nothing.
								if (!status.equals("0")) { // status

									if (status.equals("1")) {
										String note = response.getJsonBody()
												.optString("fileDesc");
										String url = response.getJsonBody()
												.optString("fileUrl");
										AppUpdateUtil update = new AppUpdateUtil(
												MainTabActivity.this, url);
										update.showUpdateNoticeDialog(note);
									} else if (status.equals("2")) {
										String note = response.getJsonBody()
												.optString("fileDesc");
										String url = response.getJsonBody()
												.optString("fileUrl");
										AppUpdateUtil update = new AppUpdateUtil(
												MainTabActivity.this, url);
										update.showUpdateNoticeDialog(note);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						T.ss("网络错误:" + error.getMessage());
					}
				});
	}

	private LocationListener onLocationChange; // 获取位置的接口

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isExit = false;
				break;

			case 12:
				// Geocoding runs on its own thread; removing the listener right away means only
				// the first fix starts a lookup.
				sendRequestWithHttpClient(msg.obj.toString());
				locationManager.removeUpdates(onLocationChange);
				break;
			case 13:
				if (account != null) {
					isShowText = false;
				}
			default:
				break;
			}

		}
	};

	/**
	 * Raw JSON from the face-auth SDK, read by sendRenlianYanzheng only when liveAuthStatus is not
	 * "2".
	 */
	private String result;// 人脸返回的结果
	Vipinfor vipinfor = new Vipinfor();

	/**
	 * "0" after a successful face check and "2" after a failed one, as set in the SDK callback.
	 */
	private String liveAuthStatus = "";
	private LocationManager locationManager;

	/**
	 * Reverse-geocodes the coordinates on a new thread with a blocking HTTP GET. When status is
	 * "OK", the first result's formatted_address is stored in User.uLocation. Any failure,
	 * including an empty results array, is only printed.
	 */
	protected void sendRequestWithHttpClient(final String latLng) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "http://maps.google.cn/maps/api/geocode/json?latlng="
						+ latLng + "&sensor=true&language=zh-CN";
				HttpClient httpCient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try {
					HttpResponse httpResponse = httpCient.execute(httpGet);
					String response = EntityUtils.toString(
							httpResponse.getEntity(), "utf-8");
					JSONObject jobj = new JSONObject(response);
					if (jobj.optString("status").equals("OK")) {
						String address = jobj.getJSONArray("results")
								.getJSONObject(0)
								.optString("formatted_address");
						Log.i("xtztt", address);
						User.uLocation = address;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/*
	 * 发送错误日志到服务器
	 */
	private void errormessage() {

		// Sends the stored error text with the account mobile and the device model from
		// Build.MODEL.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("custMobile", User.uAccount);
		map.put("errorData", message);
		map.put("mobileType", Build.MODEL);
		MyHttpClient.post(mContext, Urls.UPERRORDATA, map,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							Logger.json(new String(responseBody));
							try {
								JSONObject json = new JSONObject(
										new String(responseBody))
										.getJSONObject("REP_BODY");
								// Success clears the stored "message", so the same log is not
								// uploaded again on the next launch.
								if (json.getString("RSPCOD").equals("000000")) {
									MApplication.mSharedPref
											.putSharePrefString("message", "");
								} else if (json.getString("RSPCOD").equals(
										"888888")
										|| json.getString("RSPCOD")
												.equals("888889")
										|| json.getString("RSPCOD").equals(
												"900001")) {

									ResponseUtil
											.response(mContext,
													json.getString("RSPCOD"));
								} else {
									showDialog(json.getString("RSPMSG"));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish() {
						// Dismisses the dialog field that getUserInfo assigns, which onCreate
						// calls right after this request starts.
						dialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						T.showCustomeShort(mContext, "网络错误");
					}
				});
	}

	/**
	 * 获取位置信息
	 */
	private void getLocation() {
		try {
			// Registers for network-provider updates at least 1 ms and 100 m apart. Any exception
			// from the lookup or registration, such as a missing location permission, is
			// swallowed.
			locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
			// 网络定位方式
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1L, 100.0F, onLocationChange);
		} catch (Exception e) {

		}

	}

	/*************** 查询商户 VIP 信息 *******************/
	public void getvip() {
		// Posts the customer id to the VIP query endpoint through xUtils.
		RequestParams params = new RequestParams(Urls.ROOT_URL
				+ "noCardPay/queryMerVIPInf.do");
		params.addBodyParameter("custId", User.uId);

		x.http().post(params, new CommonCallback<String>() {

					@Override
					public void onSuccess(String response) {
						Log.e("tag", "是不是vip" + response.toString());
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optInt("respCode") == 0) {
								if (jsonObject.optString("vipStatus").equals(
										"01")) {
									// An eight-character expiry "YYYYMMDD" becomes "YYYY-MM-DD":
									// the first insert is at index 4, and the second goes at index
									// 7 because the first dash already shifted the string.
									String dateString = jsonObject.optString("vipExp");
									StringBuffer stringBuffer=new StringBuffer(dateString);
									stringBuffer.insert(4, "-");
									stringBuffer.insert(7, "-");
									User.userVip=stringBuffer.toString();
									vipinfor.setVipStatus(jsonObject.optString("vipStatus"));
								} else if (jsonObject.optString("respCode")
										.equals("02")) {

								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						Log.e("tag", ex.toString());

					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				});
	}

	/*************** 提交人脸识别结果 *******************/
	public void sendRenlianYanzheng() {
		// Builds the live-auth report. Status "2" sends only custId and the status, while any
		// other status copies the SDK result fields into the request.
		RequestParams params = new RequestParams(Urls.ROOT_URL+ "liveAuth.do");
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			params.addBodyParameter("custId", User.uId);
			params.addBodyParameter("liveAuthStatus", liveAuthStatus);
			if (!liveAuthStatus.equals("2")) {
				JSONObject jsonObject = new JSONObject(
						result);
				params.addBodyParameter("addr_card",
						jsonObject.optString("addr_card"));
				params.addBodyParameter("be_idcard",
						jsonObject.optString("be_idcard"));
				params.addBodyParameter("date_birthday",
						jsonObject.optString("date_birthday"));
				params.addBodyParameter("flag_sex",
						jsonObject.optString("flag_sex"));
				params.addBodyParameter("id_name",
						jsonObject.optString("id_name"));
				params.addBodyParameter("id_no",
						jsonObject.optString("id_no"));
				params.addBodyParameter("result_auth",
						jsonObject.optString("result_auth"));
				params.addBodyParameter("ret_code",
						jsonObject.optString("ret_code"));
				params.addBodyParameter("ret_msg",
						jsonObject.optString("ret_msg"));
				params.addBodyParameter("start_card",
						jsonObject.optString("start_card"));
				params.addBodyParameter("state_id",
						jsonObject.optString("state_id"));
				// The four image address fields are URL-encoded as UTF-8 before sending; the other
				// fields are sent as read.
				params.addBodyParameter(
						"url_backcard",
						URLEncoder.encode(
								jsonObject.optString("url_backcard"), "utf-8"));
				params.addBodyParameter(
						"url_frontcard",
						URLEncoder.encode(
								jsonObject.optString("url_frontcard"), "utf-8"));
				params.addBodyParameter(
						"url_photoget",
						URLEncoder.encode(jsonObject.optString("url_photoget"),
								"utf-8"));
				params.addBodyParameter("url_photoliving", URLEncoder.encode(
						jsonObject.optString("url_photoliving"), "utf-8"));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The request is sent even if building the parameters threw, carrying whatever was added
		// before the exception.
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String response) {
				Log.e("tag", "提交成功" + response.toString());
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.optInt("respCode") == 0) {
						T.ss(jsonObject.optString("respDesc"));
					} else {
						T.ss(jsonObject.optString("respDesc"));
					}
					// The server's respDesc is shown whatever the respCode, and the profile is
					// reloaded so the new authentication status reaches User.
					getUserInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", "人脸识别接口报错了" + ex.toString());
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/*************** 判断通道是否可以用 *******************/
	public void getCanUse() {
		// Loads the channel configuration for this customer into User.config.
		RequestParams params = new RequestParams(
				Urls.ROOT_URL + "noCardPay/getSystemConfig.do");
		params.addBodyParameter("custId", User.uId);

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String response) {
				Log.e("tag", "通道是不是可以用" + response.toString());
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The config value is read as a hexadecimal string, so "1F" becomes 31.
					if (jsonObject.optInt("respCode") == 0) {
						// config 为十六进制字符串
						User.config=Integer.parseInt(jsonObject.optString("config"), 16);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("tag", ex.toString());
				T.ss("服务器请求失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

		});
	}

	/**
	 * Only the exact string "show" shows the panel_function bar; any other value hides it through
	 * handler.
	 */
	public void isshow(String st) {
		if (st.equals("show")) {
			handler.sendEmptyMessage(1);
		} else {
			Log.e("tag", "显示底部-----------------------");
			handler.sendEmptyMessage(2);
		}
	}
}
