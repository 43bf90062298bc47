/*
 * Backs a list of Issue rows that each show only the question title, run through
 * StringUtils.formatText. The adapter holds the caller's list itself. addItem appends into that
 * same list and setIssues swaps in another one, and both then notify the view so it redraws.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IssueAdapter extends BaseAdapter {
	/**
	 * The constructor always replaces this empty list with its argument, which may be null;
	 * getCount treats a null list as zero rows.
	 */
	private List<Issue> issues = new ArrayList<Issue>();
	private Context mContext;

	public IssueAdapter(Context context, List<Issue> videos) {
		mContext= context;
		this.issues = videos;
	}
	
	public void addItem(List<Issue> list) {
		issues.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return issues == null?0:issues.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IssueViewHolder holder;
		// A fresh row is inflated and its title view is looked up once. A recycled row gets its
		// holder back from the tag, which avoids a findViewById on every bind.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_issue_layout, null);
			holder = new IssueViewHolder();
			holder.titleView =  (TextView) convertView.findViewById(R.id.issuetitle);
			convertView.setTag(holder);
		}else{
			holder = (IssueViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(StringUtils.formatText(issues.get(position).getQuestionTitle()));

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Issue getItem(int position) {
		return issues.get(position);
	}
	
	/**
	 * Returns the live list, so changes made through it show only after the next notify.
	 */
	public List<Issue> getVideos(){
		return this.issues;
	}

	class IssueViewHolder {
		TextView titleView;
	}

	public void setIssues(List<Issue> videos) {
		this.issues= videos;
		notifyDataSetChanged() ;
	}

}
