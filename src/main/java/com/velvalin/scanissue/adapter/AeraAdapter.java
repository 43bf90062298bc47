package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.AreaModel;

import java.util.List;

/**
 * 省、市、区县列表：每行显示地区名称
 */
public class AeraAdapter extends BaseAdapter {

	private final Context context;
	private final List<AreaModel> areas;

	/**
	 * @param type every caller passes 0; the rows look the same at each level
	 */
	public AeraAdapter(Context context, List<AreaModel> areas, int type) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public AreaModel getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return areas.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of tv_item_layout is a TextView, as in DialogAdapter.
		TextView view = convertView != null ? (TextView) convertView : (TextView) View.inflate(context, R.layout.tv_item_layout, null);
		view.setText(areas.get(position).getName());
		return view;
	}
}
