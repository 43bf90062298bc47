/*
 * Click listener that forwards every click, with its view, to
 * TitleBarActivity.onTitleBarItemClicked, so the activity handles each title bar item.
 */
package com.velvalin.scanissue;

import android.view.View;

/**
 * 标题栏点击事件
 *
 */
class TitleBarClickListener4 implements View.OnClickListener {
    TitleBarClickListener4(TitleBarActivity activity) {
        this.activity = activity;
    }

    final TitleBarActivity activity;

    @Override
    public void onClick(View v) {
        activity.onTitleBarItemClicked(v);
    }
}
