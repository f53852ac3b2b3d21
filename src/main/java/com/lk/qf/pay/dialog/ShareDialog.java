/*
 * Builds two themed dialogs from layouts: a bottom-anchored share dialog returned unshown for the
 * caller to display, and a centered font-size dialog shown immediately.
 */
package com.lk.qf.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zc.wallet.pay.R;

public class ShareDialog {
    /**
     * Overwritten on each call, so it holds only the latest share dialog.
     */
    private static Dialog share_dialog;
    private static Dialog fontsize_dialog;
    private static TextView share_cancel;


    public static Dialog shareDialog(Context context) {

        share_dialog = new Dialog(context, R.style.Theme_dialog);
        share_dialog.getWindow().setGravity(Gravity.BOTTOM);
        share_dialog.setContentView(R.layout.dialog_share);
        // Touches outside the window do not close this dialog, so the caller must dismiss it.
        share_dialog.setCanceledOnTouchOutside(false);

        return share_dialog;
    }public static void fontDialog(Context context) {

        fontsize_dialog = new Dialog(context, R.style.Theme_dialog);
        fontsize_dialog.getWindow().setGravity(Gravity.CENTER);
        fontsize_dialog.setContentView(R.layout.dialog_font);

        fontsize_dialog.show();
    }
}
