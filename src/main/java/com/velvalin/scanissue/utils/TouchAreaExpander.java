/*
 * Widens a view's touch target by giving its parent a TouchDelegate built from the view's hit
 * rectangle, pushed outward by four pixel margins; for example, a hit top of 100 with top 20 gives
 * a delegate area starting at 80. It runs as a Runnable posted to the parent, so the hit rectangle
 * is read later on the UI thread rather than at call time.
 */
package com.velvalin.scanissue.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 拓展view的触摸区域
 *
 * @see {@link UiUtils#expandTouchArea(View, int, int, int, int)}
 */
final class TouchAreaExpander implements Runnable {
    final View targetView;
    final int top;
    final int bottom;
    final int left;
    final int right;

    TouchAreaExpander(View targetView, int top, int bottom, int left, int right) {
        this.targetView = targetView;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        targetView.setEnabled(true);
        targetView.getHitRect(bounds);
        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.left -= left;
        bounds.right += right;

        TouchDelegate touchDelegate = new TouchDelegate(bounds, targetView);

        if (View.class.isInstance(targetView.getParent())) {
            ((View) targetView.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
