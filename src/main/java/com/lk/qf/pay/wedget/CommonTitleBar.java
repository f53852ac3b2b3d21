/*
 * A title bar view that inflates its layout into itself, takes its first title from the optional
 * titleContent attribute, and lets callers change the title and choose whether tapping the back
 * text finishes a given activity.
 */
package com.lk.qf.pay.wedget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.wallet.pay.R;

/**
 * 通用标题栏 (layout common_title_layout): a title and a back text. The title may be set with
 * the attribute titleContent.
 */
public class CommonTitleBar extends LinearLayout {
	private TextView titleName;
	private TextView back;

	public CommonTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_title_layout, this, true);
		titleName = (TextView) findViewById(R.id.common_title_name);
		back = (TextView) findViewById(R.id.common_title_tv_btnback_des);
		// The TypedArray is recycled right after the single read, since the platform pools these
		// arrays.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		String title = a.getString(R.styleable.TitleBar_titleContent);
		a.recycle();
		// Without the attribute the text from the layout stays.
		if (title != null) {
			titleName.setText(title);
		}
	}

	/**
	 * Returns the bar itself so calls can be chained.
	 */
	public CommonTitleBar setActName(String name) {
		titleName.setText(name);
		return this;
	}

	/** canDestory: the back text closes the activity */
	public void setCanClickDestory(final Activity activity, boolean canDestory) {
		if (canDestory) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		} else {
			// Removing the listener makes the back text inert again after an earlier true.
			back.setOnClickListener(null);
		}
	}
}
