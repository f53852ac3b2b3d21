/*
 * Runs the withdrawal screen, where the user photographs a bank card, an ID card and their own
 * face with the camera, then submits the three images with order details to the server. Each photo
 * button starts a capture into one shared file. onActivityResult scales that file into the
 * button's ImageView and keeps the Bitmap. The next button checks that all three photos exist,
 * then encodes them to strings on a worker thread. That thread sends message 22 to uploadHandler,
 * which adds the app label and order fields to the shared params map and posts it.
 */
package com.lk.qf.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lk.qf.pay.beans.BasicResponse;
import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.tool.Logger;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.tool.T;
import com.lk.qf.pay.utils.BitmapUtil;
import com.lk.qf.pay.utils.FileUtil;
import com.lk.qf.pay.wedget.CommonTitleBar;
import com.lk.qf.pay.wedget.ShowProvinceListDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zc.wallet.pay.R;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 提现
 *
 */
public class WithdrawDepositActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final int ACTION_UPLOAD_IMG = 0;
	public static final int ACTION_UPLOAD_INFO = 1;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult and
	 * setBitmapTransformString use them to tell which photo came back.
	 */
	private final int ADD_ID_CARD_HOLD = 100;
	private final int ADD_ID_CARD_FRONT = 101;
	private final int ADD_ID_CARD_SIDE = 102;
	private final int ADD_ID_CARD_SELF = 103;

	/**
	 * Flags set in onActivityResult: selected2 for the bank card, selected3 for the ID card,
	 * selected4 for the self photo; generateImg refuses to upload until all three are true.
	 */
	private boolean selected1, selected2, selected3,selected4;
	private ImageView btn_hold_bca_fron;
	private ImageView btn_bca_back;
	private ImageView btn_self;
	private Button btnUpload;

	/**
	 * Screen size from MApplication, used only as decode bounds in setBitmapTransformString.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	/**
	 * Every capture writes to this one file, so each photo must be read in onActivityResult before
	 * the next capture overwrites it.
	 */
	private String photoPath = FileUtil.TD_PRJECT_PATH
			+ "pic.jpg";

	private ShowProvinceListDialog showProvinceListDialog;
	private MApplication mApplication;

	Bitmap firstBitmap,bankCardBitmap,idCardHoldBitmap,selfPhotoBitmap;
	private String idFront, idHold;//身份证
	private String idSide,idself;

	/**
	 * Order and card values copied from the launching Intent; any of them is null when the extra
	 * is absent.
	 */
	private String PrdOrdNO,TranAmt,pay_payOrdNo,custId,cardNO;
	private Context context;

	/**
	 * Created with the activity, so handleMessage runs on the thread that built the activity,
	 * which lets upload start the HTTP call and touch views after the worker thread finishes.
	 */
	Handler uploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 22) {
				String appName = "";
				PackageInfo pkg = null;
				try {
					// Reads this app's own package to get its display label, which is sent as
					// appName.
					pkg = getPackageManager().getPackageInfo(getApplication().getPackageName(),0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				appName = pkg.applicationInfo.loadLabel(getPackageManager()) .toString();
				upload(appName);
			}
		}
	};

	/**
	 * 初始化View
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_withdarw_deposit);
		context = this;
		mApplication = (MApplication) this.getApplication();
		screenWidth = mApplication.getScreenWidth();
		screenHeight = mApplication.getScreenHeight();
		// upload replaces null cardNO, PrdOrdNO and TranAmt with "", but custId and pay_payOrdNo
		// are put into params unchanged.
		custId = getIntent().getStringExtra("custId");
		cardNO = getIntent().getStringExtra("cardNO");
		PrdOrdNO = getIntent().getStringExtra("PrdOrdNO");
		TranAmt = getIntent().getStringExtra("TranAmt");
		pay_payOrdNo = getIntent().getStringExtra("pay_payOrdNo");
		btn_bca_back = (ImageView) this.findViewById(R.id.btn_bca_back);
		btn_hold_bca_fron = (ImageView) this
				.findViewById(R.id.btn_hold_bca_front);
		btn_self = (ImageView) this.findViewById(R.id.btn_bca_back_front);
		btnUpload = (Button) this.findViewById(R.id.btn_bca_next);

		btn_hold_bca_fron.setOnClickListener(this);
		btn_bca_back.setOnClickListener(this);
		btn_self.setOnClickListener(this);
		btnUpload.setOnClickListener(this);

		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar_realname);
		titleBar.setActName("提现").setCanClickDestory(this, true);
	}

	/**
	 * 控件的征听事件
	 */
	@Override
	public void onClick(View v) {
		// Maps each photo button to the request code whose result fills that button's image; the
		// next button starts the upload instead.
		switch (v.getId()) {
		case R.id.btn_bca_back:
			takePicture(ADD_ID_CARD_SIDE);
			break;
		case R.id.btn_bca_back_front:
			takePicture(ADD_ID_CARD_SELF);
			break;
		case R.id.btn_hold_bca_front:
			takePicture(ADD_ID_CARD_HOLD);
			break;
		case R.id.btn_bca_front:
			takePicture(ADD_ID_CARD_FRONT);
			break;
		case R.id.btn_bca_next:
			generateImg();
			break;
		default:
			break;
		}
	}

	/**
	 * 摄像后生成二进制字符串，图片高清处理
	 */
	private void generateImg() {
		// Checks run in order bank card, ID card, self photo, and only the first missing one is
		// reported.
		if (!selected2) {
			Toast.makeText(this, "请上传银行卡正面照片", Toast.LENGTH_SHORT).show();
			return;
		}else if(!selected3){
			Toast.makeText(this, "请上传身份证正面照片", Toast.LENGTH_SHORT).show();
			return;
		}else if(!selected4){
			Toast.makeText(this, "请上传本人头像照片", Toast.LENGTH_SHORT).show();
			return;
		}
		showLoadingDialog();
		// Compressing three bitmaps to strings is slow, so it runs off the UI thread while the
		// loading dialog is shown.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A fresh map is built for each submit; upload then adds the remaining fields to
				// this same map.
				params = new HashMap<String, String>();
				idself = BitmapUtil.bitmapToString(selfPhotoBitmap);
				idHold = BitmapUtil.bitmapToString(idCardHoldBitmap);
				idSide = BitmapUtil.bitmapToString(bankCardBitmap);
				params.put("idCardFront", idHold);//身份证正面照
				params.put("bankCardFront", idSide);//银行卡照
				params.put("custHeadPic", idself);//人头像

				// The number 22 is the only message uploadHandler acts on; other values are
				// ignored.
				uploadHandler.sendEmptyMessage(22);
			}
		}).start();

	}
	
	/**
	 * Shared between the worker thread, which fills the images, and upload, which adds the text
	 * fields before posting.
	 */
	HashMap<String, String> params = null;
	
	/**
	 * 图片转成字符串后和数据传送给后台
	 */
	private void upload(String appName) {
		// casType is always "00"; the image entries already hold strings produced by generateImg.
		params.put("custId", custId);
		params.put("cardNO", null == cardNO ? "" : cardNO);
		params.put("prdOrdNO", null == PrdOrdNO ? "" : PrdOrdNO);
		params.put("txamt", null == TranAmt ? "" : TranAmt);
		params.put("casType", "00");
		params.put("pay_payOrdNo", pay_payOrdNo);
		params.put("appName", appName);
		MyHttpClient.post(this, Urls.WITHFRAWADD, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Logger.json(responseBody);
				try {
					// A JSONException shows 请求失败; the loading dialog still closes in onFinish
					// and the screen stays open.
					BasicResponse r = new BasicResponse(responseBody, context).getResult();
					// On success the server message is shown in a dialog and the screen closes
					// only when 确定 is tapped; on a failure code the message is toasted and the
					// screen closes at once.
					if(r.isSuccess()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawDepositActivity.this);
						builder.setTitle("提示");
						builder.setMessage(r.getMsg());
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
					} else {
						T.ss(r.getMsg());
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.ss("请求失败");
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Network failures leave the screen open so the user can submit again.
				T.showCustomeOk(WithdrawDepositActivity.this, "网络错误:"+error.getMessage(),2000);
			}
			
			@Override
			public void onStart() {
				// The call shows the loading dialog again here, and onFinish dismisses it after
				// success or failure.
				showLoadingDialog();
			}
			
			@Override
			public void onFinish() {
				dismissLoadingDialog();
			}
		});
	}



	/**
	 * 开启相机
	 */
	private void takePicture(int code) {
		// The camera writes its full-size image to photoPath via EXTRA_OUTPUT, so onActivityResult
		// reads the file rather than the returned Intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File f = new File(photoPath);
		Uri u = Uri.fromFile(f);
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, u);

		startActivityForResult(intent, code);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture leaves the flag and bitmap unchanged, so an earlier photo for that
		// slot stays valid.
		if (requestCode == ADD_ID_CARD_SIDE && resultCode == Activity.RESULT_OK) {//银行卡照片正面
			setBitmapToImageView(photoPath, btn_bca_back,2);
			selected2 = true;
		} 
		if (requestCode == ADD_ID_CARD_HOLD&& resultCode == Activity.RESULT_OK) {//身份证照片正面
			selected3 = true;
			setBitmapToImageView(photoPath, btn_hold_bca_fron,3);
		} 
		if (requestCode == ADD_ID_CARD_SELF&& resultCode == Activity.RESULT_OK) {//本人照片
			selected4 = true;
			setBitmapToImageView(photoPath, btn_self,4);
		} 
	}

	/**
	 * 拍照后生成bitmap ，getWidth()和getHeight()是imageView的宽和高
	 */
	private void setBitmapToImageView(String imagePath,
			ImageView iamgeView, int whitch) {
			// Scales the saved file to the ImageView's current size; for example, a 300×200 view
			// yields a bitmap bounded by 300×200.
			Bitmap tempValue = BitmapUtil.resizeImageSecondMethod(imagePath,
					iamgeView.getWidth(), iamgeView.getHeight());
			iamgeView.setImageBitmap(tempValue);
			// Fixes the view at its current size so setting the image does not resize the button.
			iamgeView.setLayoutParams(new LinearLayout.LayoutParams(iamgeView.getWidth(), iamgeView.getHeight()));
			// The whitch value picks which bitmap field keeps the result: 2 bank card, 3 ID card,
			// 4 self photo; other values only update the view.
			if (1==whitch) {
				firstBitmap = tempValue;
			} 
			else if(2==whitch){
				bankCardBitmap = tempValue;
			}
			else if(3==whitch){
				idCardHoldBitmap = tempValue;
			}
			else if(4==whitch){
				selfPhotoBitmap = tempValue;
			}
	}
	
	/**
	 * Encodes the image file to a string on its own thread and stores it in the field that matches
	 * the request code, using the screen size as bounds and requSize as the size limit.
	 */
	private void setBitmapTransformString(final int whereImage,
			final String imagePath, final int requSize) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				switch (whereImage) {
				case ADD_ID_CARD_HOLD:
					idHold = BitmapUtil.bitmapTransformString(imagePath,
							screenWidth, screenHeight, requSize);
					break;
				case ADD_ID_CARD_FRONT:
					idFront = BitmapUtil.bitmapTransformString(imagePath,
							screenWidth, screenHeight, requSize);
					break;
				case ADD_ID_CARD_SIDE:
					idSide = BitmapUtil.bitmapTransformString(imagePath,
							screenWidth, screenHeight, requSize);
					break;
				case ADD_ID_CARD_SELF:
					idself = BitmapUtil.bitmapTransformString(imagePath,
							screenWidth, screenHeight, requSize);
					break;

				default:
					break;
				}
			}
		};
		thread.start();
	}

	@Override
	public void onBackPressed() {
		// Dismisses the province dialog first so it is not left showing when the activity closes.
		onDestoryDialog();
		super.onBackPressed();
	}

	private void onDestoryDialog() {
		// Clearing the reference after dismissing means a second call does nothing.
		if (showProvinceListDialog != null
				&& showProvinceListDialog.isVisible()) {
			showProvinceListDialog.dismiss();
			showProvinceListDialog = null;
		}
	}

}
