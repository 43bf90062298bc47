/*
 * A ListView that measures itself tall enough to show every row, for use inside a scrolling
 * parent.
 */
package com.velvalin.scanissue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView{

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	 public MyListView(Context context) {
	      super(context);
	   }
	 
	 public MyListView(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
		}

	/**
	 * 重写onMeasure方法，高度不设上限，使列表在ScrollView中完全展开
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  // A measure spec keeps its mode in the top two bits, so the size is shifted right by two to
	  // fit; with AT_MOST the list measures all its rows.
	  int expandSpec = MeasureSpec.makeMeasureSpec(
	               Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	  super.onMeasure(widthMeasureSpec, expandSpec);
	 }
}
