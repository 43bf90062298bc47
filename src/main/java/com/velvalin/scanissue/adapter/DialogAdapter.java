/*
 * Shows an array of string labels as single-TextView rows and reports the int at the same index in
 * a second array as each row's item id.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.scanissue.R;

public class DialogAdapter extends BaseAdapter {
	private String[] mDateToSee;
	private int[] mDateToGo;
	private Context mContext;

	/**
	 * Both arrays are kept by reference. dateToGo must be at least as long as dateToSee, because
	 * the count comes from the labels while item ids index the ints.
	 */
	public DialogAdapter(Context context, String[] dateToSee, int[] dateToGo) {
		this.mDateToGo = dateToGo;
		this.mDateToSee = dateToSee;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mDateToSee.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object; callers read each row's value through getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return mDateToGo[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		ViewHolder holder;
		if (convertView == null) {
			view = (TextView) View.inflate(mContext, R.layout.tv_item_layout,
					null);
			holder = new ViewHolder();
			holder.textView = view;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(mDateToSee[position]);
		return holder.textView;
	}

	public class ViewHolder {
		public TextView textView;
	}

}
