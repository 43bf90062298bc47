/*
 * Stores the returned coin balance on MyActivity and rebuilds the menu adapter with it, replacing
 * the list's adapter. Failures get RequestCallback's default handling.
 */
package com.velvalin.scanissue;

import android.content.Context;

import com.velvalin.scanissue.adapter.SideslipAdapter;
import com.velvalin.scanissue.request.RequestCallback;

import org.apache.http.Header;

import java.util.List;

/**
 * The coin balance for the "My" menu; the adapter takes it through its constructor.
 */
class MoneyCallback extends RequestCallback {
	final MyActivity activity;

	MoneyCallback(MyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<Object> result, Header[] headers) {
		// The first result element is cast to Integer before it is stored in money.
		activity.money = (Integer) result.get(0);
		activity.sideslipAdapter = new SideslipAdapter(activity, activity.sideslips, activity.money);
		activity.listView.setAdapter(activity.sideslipAdapter);
	}
}
