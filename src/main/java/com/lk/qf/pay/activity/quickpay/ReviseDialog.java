/*
 * Shows a bank card number with two edit fields and hands every button press and every text edit
 * to a ReviseCallback supplied by its creator. After each edit of either field the callback
 * receives the current text of both, so it can check them together, while what the cancel and
 * confirm buttons do is decided by the callback from the clicked view.
 */
package com.lk.qf.pay.activity.quickpay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zc.wallet.pay.R;

public class ReviseDialog extends Dialog implements View.OnClickListener, TextWatcher {
    Context context;
    EditText et_threeshow, et_fourshow;
    ReviseCallback callback;
    String bankcardnob;

    /**
     * callback and the card number stay unset here, yet clicks and edits call the callback, so
     * this form needs callback assigned before the dialog is used.
     */
    public ReviseDialog(Context context) {
        super(context);
        this.context = context;

    }

    public ReviseDialog(Context context, ReviseCallback callback, String bankcardno) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.bankcardnob = bankcardno;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickpay_revisedialog);
        Button dialog_revise_cancel = (Button) findViewById(R.id.dialog_revise_cancel);
        Button dialog_revise_sure = (Button) findViewById(R.id.dialog_revise_sure);
        et_threeshow = (EditText) findViewById(R.id.et_threeshow);
        et_fourshow=(EditText)findViewById(R.id.et_fourshow);
        TextView tv_showbankcard = (TextView) findViewById(R.id.tv_showbankcard);
        dialog_revise_cancel.setOnClickListener(this);
        dialog_revise_sure.setOnClickListener(this);
        // Views exist only after setContentView in onCreate, so the card text and the text
        // listeners are attached here rather than in a constructor.
        tv_showbankcard.setText(bankcardnob);
        et_threeshow.addTextChangedListener(this);
        et_fourshow.addTextChangedListener(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onClick(View v) {
        // Both buttons route here; the callback tells them apart by view id.
        callback.click(v);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change reports both values, e.g. typing in the second field still passes the first
        // field's current text as three.
        String three = et_threeshow.getText().toString();
        String four = et_fourshow.getText().toString();
        callback.getChangText(three, four);

    }

    public interface ReviseCallback {
        void click(View view);

        void getChangText(String three, String four);

    }
}
