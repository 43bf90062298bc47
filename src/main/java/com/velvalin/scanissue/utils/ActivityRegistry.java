/*
 * Keeps one process-wide registry that groups Activity instances into lists under string keys;
 * getInstance creates it lazily on first use.
 */
package com.velvalin.scanissue.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityRegistry {
	private static ActivityRegistry instance;
	private HashMap<String, ArrayList<Activity>> activityMap;

	private ActivityRegistry() {
		activityMap = new HashMap<String, ArrayList<Activity>>();
	}

	public static ActivityRegistry getInstance() {
		if (null == instance) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	/**
	 * Returns the stored list itself, or null when nothing was ever added under the key.
	 */
	public ArrayList<Activity> getActivities(String key) {
		return activityMap != null ? activityMap.get(key) : null;
		
	}

	/**
	 * Creates the list on first use of a key; adding the same activity twice stores it twice.
	 */
	public void addActivity(String key, Activity activity) {
		ArrayList<Activity> activityList = activityMap.get(key);
		if (activityList == null) {
			activityList = new ArrayList<Activity>();
		}
		activityList.add(activity);
		activityMap.put(key, activityList);
	}
}
