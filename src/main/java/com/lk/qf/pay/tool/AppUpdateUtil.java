/*
 * Built with a context and a package address. showUpdateNoticeDialog shows the release note with
 * two buttons, both of which dismiss it, and only 立即更新 goes on to download.
 */
package com.lk.qf.pay.tool;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.zc.wallet.pay.R;

/**
 * 版本更新: the notice dialog with the release note; 立即更新 hands the package at the address the
 * server gave to the system's download manager.
 */
public class AppUpdateUtil {

	private Context context;
	private String fileUrl;

	public AppUpdateUtil(Context context, String fileUrl) {
		this.context = context;
		this.fileUrl = fileUrl;
	}

	public void showUpdateNoticeDialog(String note) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本");
		builder.setMessage(note);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				download();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void download() {
		// The address is parsed without checks. DownloadManager.Request accepts only http and
		// https URIs and throws IllegalArgumentException for any other scheme.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
		request.setTitle(context.getString(R.string.app_name));
		request.setMimeType("application/vnd.android.package-archive");
		// Keeps the system notification visible while the download runs and after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		// Shown right after enqueue. The download itself runs in the system service and is not
		// tracked here.
		T.ss("正在下载新版本");
	}
}
