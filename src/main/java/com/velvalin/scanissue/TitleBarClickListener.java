/*
 * Click listener that forwards every click, with the clicked view, to
 * TitleBarActivity.onTitleBarItemClicked, so the activity decides what each title bar item does.
 */
package com.velvalin.scanissue;

import android.view.View;

/**
 * 标题栏点击事件
 *
 */
class TitleBarClickListener implements View.OnClickListener {
    TitleBarClickListener(TitleBarActivity activity) {
        this.activity = activity;
    }

    final TitleBarActivity activity;

    @Override
    public void onClick(View v) {
        activity.onTitleBarItemClicked(v);
    }
}
