package com.velvalin.scanissue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 完全展开的GridView，放在列表头等可滚动容器中使用
 */
public class ScrollGridView extends GridView {

	public ScrollGridView(Context context) {
		super(context);
	}

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// As in MyListView: AT_MOST with the largest MeasureSpec size measures every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
