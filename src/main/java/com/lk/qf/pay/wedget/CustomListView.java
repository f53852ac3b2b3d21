/*
 * A ListView with a pull-down header that starts a refresh. The header is measured once and hidden
 * by a negative top padding equal to its height; dragging shrinks that padding. While dragging,
 * state moves between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Lifting past the header height sets
 * REFRESHING and calls the listener, and onRefreshComplete returns to DONE. While REFRESHING, or
 * with canRefresh off, touches go straight to the list.
 */
package com.lk.qf.pay.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zc.wallet.pay.R;

/**
 * 下拉刷新的ListView: pulling the first row down past the header's height and letting go starts a
 * refresh; onRefreshComplete ends it.
 */
public class CustomListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** the header moves a third of the finger's way */
	private static final int RATIO = 3;

	private View headView;
	private TextView tipsTextView;
	private ProgressBar progressBar;
	private int headHeight;
	private int state = DONE;
	/**
	 * -1 means no drag start is recorded; a start is taken only while the first row is on screen.
	 */
	private float startY = -1;
	private boolean canRefresh;
	private boolean canLoadMore;
	private OnRefreshListener refreshListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.refresh_hd, this, false);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		// measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
		// the list has any size.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Not selectable, so taps on the header are not reported as item clicks.
		addHeaderView(headView, null, false);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	/** no footer is shown: loading more pages is not offered */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Registering a listener also turns pulling on.
		canRefresh = true;
	}

	public void onRefreshComplete() {
		state = DONE;
		changeHeaderView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canRefresh && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Picks up a drag that began lower down and has since scrolled the first row into
				// view.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// The cast happens before the integer division. With a 60 px header, a 150 px
					// pull gives 50: PULL_TO_REFRESH with padding -10. A 180 px pull gives 60:
					// RELEASE_TO_REFRESH with padding 0.
					int pulled = (int) (ev.getY() - startY) / RATIO;
					// Moving back above the start leaves state and padding as they were, so
					// lifting then still acts on the last state.
					if (pulled > 0) {
						state = pulled >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						tipsTextView.setText(state == RELEASE_TO_REFRESH ? R.string.p2refresh_release_refresh
								: R.string.p2refresh_pull_to_refresh);
						headView.setPadding(0, pulled - headHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting past the threshold keeps the header fully shown until onRefreshComplete;
				// lifting short of it hides the header again.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderView();
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderView();
				}
				startY = -1;
				break;
			}
		}
		// The list gets every event as well, so it can still scroll while the header is pulled.
		return super.onTouchEvent(ev);
	}

	private void changeHeaderView() {
		if (state == REFRESHING) {
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.p2refresh_doing_head_refresh);
		} else {
			headView.setPadding(0, -headHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
		}
	}
}
