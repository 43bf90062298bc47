/*
 * Click listener that passes every click and its view to TitleBarActivity.onTitleBarItemClicked,
 * leaving the choice of action to the activity.
 */
package com.velvalin.scanissue;

import android.view.View;

/**
 * 标题栏点击事件，
 *
 */
class TitleBarClickListener2 implements View.OnClickListener {
    TitleBarClickListener2(TitleBarActivity activity) {
        this.activity = activity;
    }

    final TitleBarActivity activity;

    @Override
    public void onClick(View v) {
        activity.onTitleBarItemClicked(v);
    }
}
