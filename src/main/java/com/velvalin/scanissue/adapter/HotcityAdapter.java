/*
 * Grid adapter that shows each AreaModel's name in a TextView inflated through the activity's
 * layout inflater, with the area's id as the item id.
 */
package com.velvalin.scanissue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.AreaModel;

import java.util.List;

/**
 * 热门城市格子：每格显示城市名称
 */
public class HotcityAdapter extends BaseAdapter {

	private final List<AreaModel> cities;
	private final Activity activity;

	public HotcityAdapter(Context context, List<AreaModel> cities, Activity activity) {
		this.cities = cities;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public AreaModel getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the area's own id, not the row position.
		return cities.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only by casting it to TextView, so the root of tv_item_layout
		// must be a TextView.
		TextView view = convertView != null ? (TextView) convertView
				: (TextView) activity.getLayoutInflater().inflate(R.layout.tv_item_layout, parent, false);
		view.setText(cities.get(position).getName());
		return view;
	}
}
