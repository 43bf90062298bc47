/*
 * Serves fragments straight from the activity's issueFragments list, so the page count and the
 * page order follow that list.
 */
package com.velvalin.scanissue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 知识点的习题页（最多三道）
 */
class KnowledgeSFragmentPagerAdapter extends FragmentPagerAdapter {
	final KnowledgePointActivity activity;

	KnowledgeSFragmentPagerAdapter(KnowledgePointActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.issueFragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.issueFragments.size();
	}
}
