/*
 * Lists the help topics and, on a tap, shows that topic's questions with their answers in one
 * dialog. Topic titles come from one string array, and the question and answer arrays come from
 * the QUESTIONS table; both are indexed by the same list position.
 */
package com.lk.qf.pay.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zc.wallet.pay.R;

/**
 * 帮助中心: R.array.help_list 的每一项对应一组问题 question_*_q 和答案 question_*_a.
 */
public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Row i holds the question array and the answer array for the i-th entry of R.array.help_list,
	 * so the table and that array must stay in the same order and have the same length.
	 */
	private static final int[][] QUESTIONS = {
			{ R.array.question_one_q, R.array.question_one_a },
			{ R.array.question_two_q, R.array.question_two_a },
			{ R.array.question_three_q, R.array.question_three_a },
			{ R.array.question_four_q, R.array.question_four_a },
			{ R.array.question_five_q, R.array.question_five_a },
			{ R.array.question_six_q, R.array.question_six_a },
			{ R.array.question_seven_q, R.array.question_seven_a },
			{ R.array.question_eight_q, R.array.question_eight_a },
			{ R.array.question_nine_q, R.array.question_nine_a },
			{ R.array.question_ten_q, R.array.question_ten_a },
			{ R.array.question_eleven_q, R.array.question_eleven_a } };

	private String[] titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		((TextView) findViewById(R.id.top_title)).setText("帮助中心");
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titles = getResources().getStringArray(R.array.help_list);
		ListView listView = (ListView) findViewById(R.id.commonquestions);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.activity_help_item, titles));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] q = getResources().getStringArray(QUESTIONS[position][0]);
		String[] a = getResources().getStringArray(QUESTIONS[position][1]);
		StringBuilder sb = new StringBuilder();
		// Pairs question i with answer i. For two questions the text is "问: q1\n答: a1\n\n问: q2\n答:
		// a2" once trim drops the last blank lines.
		for (int i = 0; i < q.length; i++) {
			sb.append("问: ").append(q[i]).append("\n答: ").append(a[i]).append("\n\n");
		}
		new AlertDialog.Builder(this).setTitle(titles[position])
				.setMessage(sb.toString().trim()).setPositiveButton("确定", null).show();
	}
}
