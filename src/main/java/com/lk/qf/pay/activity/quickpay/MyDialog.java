/*
 * A dialog that inflates quickpay_dialog and hands every button click and radio-group selection to
 * a MyCallback given at construction. All decisions, including dismissing the dialog, are left to
 * the caller.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zc.wallet.pay.R;

public class MyDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    MyCallback myCallback;
    Context context;

    public MyDialog(Context context) {
        super(context);
    }

    /**
     * This is the constructor that stores the callback, which onClick and onCheckedChanged both
     * call.
     */
    public MyDialog(Context context, MyCallback myCallback) {
        super(context);
        this.context = context;
        this.myCallback = myCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickpay_dialog);
        Button dialog_cancel = (Button) findViewById(R.id.dialog_cancel);
        Button dialog_sure = (Button) findViewById(R.id.dialog_sure);
        RadioButton revise = (RadioButton) findViewById(R.id.revise);
        RadioButton delete = (RadioButton) findViewById(R.id.delete);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
        RadioButton dialog_addbankcard = (RadioButton) findViewById(R.id.dialog_addbankcard);

        dialog_cancel.setOnClickListener(this);
        dialog_sure.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
        // The listener is registered before check, so creating the dialog immediately reports
        // R.id.revise to onCheck as the starting choice.
        rg.check(R.id.revise);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 点击事件的回调
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Both cancel and sure arrive here, and the callback tells them apart by v.getId().
        myCallback.onClick(v);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        myCallback.onCheck(checkedId);
    }

    public interface MyCallback {
        void onClick(View v);

        void onCheck(int checkedId);
    }
}
