/*
 * Shows the signature image of one trade. onCreate reads the TradeBean passed as the "data" extra,
 * and init sets up the title bar and loads ROOT_URL plus the bean's sign URL into a stretched
 * ImageView through the shared ImageLoaderTools instance.
 */
package com.lk.qf.pay.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.lk.qf.pay.beans.TradeBean;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.wedget.CommonTitleBar;
import com.lk.qf.pay.wedget.flashview.ImageLoaderTools;
import com.zc.wallet.pay.R;

public class SalesSlipOneActivity extends BaseActivity {

	private TradeBean detail;
	private Context ctx;
	private ImageView signImage;
	private ImageLoaderTools imageLoaderTools;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tradesales_slip_one);
		ctx = this;
		detail = (TradeBean)getIntent().getSerializableExtra("data");
		imageLoaderTools = ImageLoaderTools.getInstance(ctx); 
		init();
	}

	private void init() {
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar_sales);
		titleBar.setCanClickDestory(this, true);
		signImage = (ImageView) findViewById(R.id.image);
		signImage.setScaleType(ImageView.ScaleType.FIT_XY);
		String url;
		try {
			// Any exception here, including one from a missing data extra, is ignored and leaves
			// the image empty.
			url = Urls.ROOT_URL + detail.getSignurl();
			System.out.println("--------------------->>>>>image" + url);
			imageLoaderTools.displayImage(url, signImage);
		} catch (Exception e) {}
	}

	private String tos(String str) {
		return str == null ? "" : str;
	}

}
