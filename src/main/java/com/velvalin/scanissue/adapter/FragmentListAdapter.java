/*
 * ViewPager adapter that serves the given fragments in list order: page i is fragments.get(i), and
 * the page count is the list size.
 */
package com.velvalin.scanissue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的页面：依次为给定的Fragment
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is stored by reference, so later changes to it change the pages.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
