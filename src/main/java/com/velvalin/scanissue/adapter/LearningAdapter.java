/*
 * Reuses MyCollectionAdapter's subject grid as it is and only fixes the row layout to row_grid.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.Subject;

import java.util.List;

/**
 * 学习页的科目格子：图标和名称，与收藏科目相同
 */
public class LearningAdapter extends MyCollectionAdapter {

	public LearningAdapter(Context context, List<Subject> data) {
		super(context, R.layout.row_grid, data);
	}
}
