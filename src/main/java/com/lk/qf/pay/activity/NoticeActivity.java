/*
 * Shows the system notices and tracks which ones the user has opened. getNotices fetches one page
 * into the notices list, which NoticeAdapter renders, marking a row unread unless isRead finds its
 * id in the stored list. Tapping a row records its id, redraws the rows and shows the full notice
 * in a dialog. The tap handler and the adapter share isRead as their one membership test.
 */
package com.lk.qf.pay.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lk.qf.pay.golbal.MApplication;
import com.lk.qf.pay.golbal.Urls;
import com.lk.qf.pay.tool.Logger;
import com.lk.qf.pay.tool.MyHttpClient;
import com.lk.qf.pay.tool.T;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zc.wallet.pay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统公告: 列表来自 Urls.SYSTEM_MESSAGE; 点开的公告 id 记在 NOTICE_UNREAD_ID 里(逗号分隔),
 * MainTabActivity 以此计算新公告.
 */
public class NoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Shared with NoticeAdapter, which reads it by position; getNotices only appends to it and
	 * runs once per screen creation.
	 */
	private List<JSONObject> notices = new ArrayList<JSONObject>();
	private NoticeAdapter adapter;
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		((TextView) findViewById(R.id.top_title)).setText("系统公告");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		empty = (TextView) findViewById(R.id.empty_notice);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new NoticeAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		getNotices();
	}

	private void getNotices() {
		HashMap<String, String> param = new HashMap<String, String>();
		// Asks for the first 50 notices only; no further page is requested, so any notices beyond
		// that are not shown.
		param.put("pageSize", "50");
		param.put("start", "0");
		MyHttpClient.post(this, Urls.SYSTEM_MESSAGE, param, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoadingDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				Logger.json(response);
				try {
					JSONObject json = new JSONObject(response).getJSONObject("REP_BODY");
					if (json.getString("RSPCOD").equals("000000")) {
						JSONArray array = json.getJSONArray("noticeList");
						for (int i = 0; i < array.length(); i++) {
							notices.add(array.getJSONObject(i));
						}
						adapter.notifyDataSetChanged();
						// The empty text changes only after an accepted reply, so after a failure
						// it keeps its layout visibility.
						empty.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
					} else {
						showDialog(json.getString("RSPMSG"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				T.ss("网络错误");
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * Wraps both sides in commas so only whole ids match. With readIds "12,5," the test looks for
	 * ",5," in ",12,5," and finds it, while id "1" looks for ",1," and does not. An empty list
	 * gives ",", which matches nothing.
	 */
	private static boolean isRead(String readIds, String noticeId) {
		return ("," + readIds).indexOf("," + noticeId + ",") >= 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject notice = notices.get(position);
		String noticeId = notice.optString("noticeId");
		String readIds = MApplication.mSharedPref.getSharePrefString("NOTICE_UNREAD_ID", "");
		// An empty id is skipped so the list never gains a bare comma, and an id already present
		// is not added twice.
		if (!noticeId.isEmpty() && !isRead(readIds, noticeId)) {
			MApplication.mSharedPref.putSharePrefString("NOTICE_UNREAD_ID", readIds + noticeId + ",");
			// Redraws the rows so the tapped one loses its unread marker, since getView reads the
			// list afresh.
			adapter.notifyDataSetChanged();
		}
		new AlertDialog.Builder(this).setTitle(notice.optString("noticeTitle"))
				.setMessage(notice.optString("noticeBody")).setPositiveButton("确定", null).show();
	}

	private class NoticeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notices.size();
		}

		@Override
		public Object getItem(int position) {
			return notices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(NoticeActivity.this, R.layout.items_nitoce_msg, null);
			}
			JSONObject notice = notices.get(position);
			((TextView) convertView.findViewById(R.id.tv_notice_title)).setText(notice.optString("noticeTitle"));
			((TextView) convertView.findViewById(R.id.tv_notice_body)).setText(notice.optString("noticeBody"));
			// Read from preferences for each row rather than cached, so a change made in
			// onItemClick shows on the next redraw.
			String readIds = MApplication.mSharedPref.getSharePrefString("NOTICE_UNREAD_ID", "");
			convertView.findViewById(R.id.tv_notice_unread).setVisibility(
					isRead(readIds, notice.optString("noticeId")) ? View.GONE : View.VISIBLE);
			return convertView;
		}
	}
}
