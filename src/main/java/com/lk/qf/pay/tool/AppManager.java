/*
 * Keeps a static stack of activities without duplicates, so AppExit can finish them all at once.
 */
package com.lk.qf.pay.tool;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序Activity管理类: 用于Activity管理和应用程序退出
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 结束所有Activity */
	public void AppExit(Context context) {
		// Iterating over a copy means changes to the stack during the loop cannot cause a
		// ConcurrentModificationException. Activities that are already finishing are skipped.
		for (Activity activity : new java.util.ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
