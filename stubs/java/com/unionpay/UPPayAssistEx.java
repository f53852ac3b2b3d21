package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for the UnionPay payment control (UPPayAssistEx of the UnionPay mobile payment SDK), not
 * part of the app. No payment can be made here: startPay answers the activity that started it, as the
 * control does, through onActivityResult with extra pay_result "cancel" (nothing was paid), unless a
 * test's own call to setResult chose another answer ("success", "fail") for the next payment.
 */
public class UPPayAssistEx {
    /** The request code the control answers with. */
    static final int REQUEST_CODE = 10;
    private static String nextResult;

    /** Sets the pay_result of the next startPay ("success", "fail" or "cancel"); for tests. */
    public static void setResult(String payResult) {
        nextResult = payResult;
    }

    /** Takes the transaction number tn and answers the activity with the payment's result. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        final Activity activity = (Activity) context;
        final Intent data = new Intent().putExtra("pay_result", nextResult == null ? "cancel" : nextResult);
        nextResult = null;
        // Unlike the UnionPay control, no payment screen opens and tn is ignored; the result goes
        // to onActivityResult directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 0;
    }
}
