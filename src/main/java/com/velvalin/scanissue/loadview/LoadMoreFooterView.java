/*
 * Draws the footer row of a paged list in four states: idle (tap to load more), loading (spinning
 * icon, taps ignored), failed (tap to retry) and finished (hidden). init adds the footer layout
 * through the holder, finds its icon and text, prepares the spin animation and enters the idle
 * state. Each state method sets the text, the click listener and the visibility of the icon and
 * the footer. After init they may therefore be called in any order.
 */
package com.velvalin.scanissue.loadview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.shizhefei.mvc.ILoadViewFactory;

/**
 * init(holder, listener) must run first, since every other method uses the views and animation it
 * sets up.
 */
public class LoadMoreFooterView implements ILoadViewFactory.ILoadMoreView {

    protected LinearLayout footerLayout;
    protected ImageView loadingIcon;
    protected TextView loadingText;

    /**
     * Attached in the idle and failed states, removed while loading and when finished.
     */
    protected View.OnClickListener clickListener;

    protected Context context;

    protected Animation rotateAnimation;

    public LoadMoreFooterView(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void init(ILoadViewFactory.FootViewAdder holder, View.OnClickListener clickListener) {
        footerLayout = (LinearLayout) holder.addFootView(R.layout.layout_default_footview);
        loadingIcon = (ImageView) footerLayout.findViewById(R.id.iv_default_loading);
        loadingText = (TextView) footerLayout.findViewById(R.id.tv_default_loading);

        this.clickListener = clickListener;

        // The interpolator and duration set here replace the resource's own, giving a
        // constant-speed 600 ms turn.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading_anim);
        LinearInterpolator li = new LinearInterpolator();
        rotateAnimation.setInterpolator(li);
        rotateAnimation.setDuration(600L); // 动画时间

        showNormal();
    }

    @Override
    public void showNormal() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        loadingText.setText("点击加载更多");
        // 0 is View.VISIBLE.
        footerLayout.setVisibility(0);
        footerLayout.setOnClickListener(clickListener);
    }

    @Override
    public void showLoading() {
        footerLayout.setVisibility(0);
        loadingIcon.startAnimation(rotateAnimation);
        loadingIcon.setVisibility(0);
        loadingText.setText("正在加载");
        // With the listener removed, a tap during loading does nothing.
        footerLayout.setOnClickListener(null);
    }

    @Override
    public void showFail(Exception e) {
        footerLayout.setVisibility(0);
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        loadingText.setText("加载失败，点击重新加载");
        footerLayout.setOnClickListener(clickListener);

    }

    @Override
    public void showNomore() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
        loadingText.setText("已经加载完毕");
        footerLayout.setOnClickListener(null);
        // Only the other three state methods make the footer visible again.
        footerLayout.setVisibility(View.GONE);
    }
}
