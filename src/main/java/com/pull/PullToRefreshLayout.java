/*
 * Moves its content child by offset so that the head above it or the foot below it comes into
 * view. dispatchTouchEvent turns finger movement into offset at half speed, and only when the
 * content cannot scroll further that way. changeState updates the texts and requests layout, and
 * onLayout stacks head, content and foot around offset. Lifting past the head or foot height sets
 * REFRESHING or LOADING and calls the listener; refreshFinish or loadmoreFinish shows the result
 * for one second before everything slides back.
 */
package com.pull;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zc.wallet.pay.R;

/**
 * 下拉刷新, 上拉加载: holds three children, the head (layout refresh_head), the content and the
 * foot (layout load_more). Pulling the content down past the head's height and letting go
 * refreshes, pulling it up past the foot's height loads more; the listener reports the end with
 * refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends ViewGroup {
	/**
	 * Results for refreshFinish and loadmoreFinish; any value other than SUCCEED is shown as a
	 * failure.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	/**
	 * Set while the result text shows; drags are ignored until the delayed reset.
	 */
	private static final int DONE = 5;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener listener;
	private int state = INIT;
	/** how far the content is moved: down (> 0) for refresh, up (< 0) for load more */
	private float offset;
	private float lastY;
	/**
	 * Created with the constructing thread's looper, the main thread for inflated views, so the
	 * delayed reset runs on the UI thread.
	 */
	private Handler handler = new Handler();

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** ends a refresh: shows the result, then puts the head away */
	public void refreshFinish(int result) {
		finish(R.id.state_tv, result == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
	}

	/** ends a load: shows the result, then puts the foot away */
	public void loadmoreFinish(int result) {
		finish(R.id.loadstate_tv, result == SUCCEED ? R.string.load_succeed : R.string.load_fail);
	}

	private void finish(int textId, int text) {
		setText(textId, text);
		state = DONE;
		// After 1000 ms offset returns to 0 and changeState(INIT) restores both texts and requests
		// layout.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				offset = 0;
				changeState(INIT);
			}
		}, 1000);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Relies on this child order: 0 head, 1 content, 2 foot.
		View content = getChildAt(1);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Damped move: a 40 px finger move gives dy 20. lastY is updated even when the move is
			// ignored, so a later move doesn't jump.
			float dy = (ev.getY() - lastY) / 2; // 阻尼: the content moves half the finger's way
			lastY = ev.getY();
			// While REFRESHING, LOADING or DONE the move goes to the children unchanged.
			if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
				break;
			}
			// A pull already under way keeps its direction. A new one starts only from offset 0,
			// when the content can't scroll up (-1) for a refresh or down (1) for a load.
			if (offset > 0 || (offset == 0 && dy > 0 && !content.canScrollVertically(-1))) {
				// Clamped at 0, so pushing back past the start ends the refresh pull instead of
				// turning into a load pull.
				offset = Math.max(0, offset + dy);
				// With an 80 px head, offset 80 or more arms the refresh; dropping below 80 goes
				// back to INIT.
				changeState(offset >= getChildAt(0).getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
			} else if (offset < 0 || (offset == 0 && dy < 0 && !content.canScrollVertically(1))) {
				offset = Math.min(0, offset + dy);
				changeState(-offset >= getChildAt(2).getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
			} else {
				break;
			}
			requestLayout();
			// Consuming the move keeps the content from scrolling while it is dragged.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				// Snaps to exactly the head height, so the whole head stays visible while
				// refreshing.
				offset = getChildAt(0).getMeasuredHeight();
				changeState(REFRESHING);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				offset = -getChildAt(2).getMeasuredHeight();
				changeState(LOADING);
				if (listener != null) {
					listener.onLoadMore(this);
				}
			} else if (state == INIT) {
				offset = 0;
				requestLayout();
			}
			break;
		}
		// DOWN, UP, CANCEL and ignored moves still reach the children.
		return super.dispatchTouchEvent(ev);
	}

	private void changeState(int to) {
		state = to;
		switch (to) {
		case INIT:
			setText(R.id.state_tv, R.string.pull_to_refresh);
			setText(R.id.loadstate_tv, R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			setText(R.id.state_tv, R.string.release_to_refresh);
			break;
		case REFRESHING:
			setText(R.id.state_tv, R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			setText(R.id.loadstate_tv, R.string.release_to_load);
			break;
		case LOADING:
			setText(R.id.loadstate_tv, R.string.loading);
			break;
		}
		// Every state change asks for layout, so onLayout places the children by the current
		// offset.
		requestLayout();
	}

	private void setText(int id, int text) {
		// findViewById searches the whole subtree, so these texts can sit inside the head and foot
		// layouts; an id that isn't found is skipped.
		TextView tv = (TextView) findViewById(id);
		if (tv != null) {
			tv.setText(text);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The content gets exactly the layout's height, while head and foot take their natural
			// heights, which the pull thresholds compare against.
			int height = i == 1 ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View head = getChildAt(0);
		View content = getChildAt(1);
		View foot = getChildAt(2);
		// With offset 50 and an 80 px head, the head spans -30 to 50, the content starts at 50,
		// and the foot follows right below the content.
		int top = (int) offset;
		head.layout(0, top - head.getMeasuredHeight(), head.getMeasuredWidth(), top);
		content.layout(0, top, content.getMeasuredWidth(), top + content.getMeasuredHeight());
		foot.layout(0, top + content.getMeasuredHeight(), foot.getMeasuredWidth(),
				top + content.getMeasuredHeight() + foot.getMeasuredHeight());
	}
}
