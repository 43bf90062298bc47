/*
 * Keeps one shared list of activities so the app can finish them all at once. Callers register
 * with addActivity and drop out with removeActivity; exit does the same as exitApp.
 */
package com.velvalin.scanissue.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的Activity栈，用于关闭相关页面和退出应用
 */
public class AppManager {

	private static final AppManager instance = new AppManager();

	/**
	 * ArrayList keeps insertion order and allows duplicates; removeActivity drops only the first
	 * match.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 当前栈的副本，遍历时可以finish其中的Activity */
	public List<Activity> getActivities() {
		return new ArrayList<Activity>(activities);
	}

	/** 关闭所有Activity */
	public void exitApp() {
		// Loops over a copy so the loop stays valid if finishing an activity removes it from the
		// list; clear then drops any entries left over.
		for (Activity activity : getActivities()) {
			activity.finish();
		}
		activities.clear();
	}

	public void exit() {
		exitApp();
	}
}
