/*
 * Click listener that hands each click and its view to TitleBarActivity.onTitleBarItemClicked,
 * where the activity picks the action.
 */
package com.velvalin.scanissue;

import android.view.View;

class TitleBarClickListener3 implements View.OnClickListener {
    TitleBarClickListener3(TitleBarActivity activity) {
        this.activity = activity;
    }

    final TitleBarActivity activity;

    @Override
    public void onClick(View v) {
        activity.onTitleBarItemClicked(v);
    }
}
