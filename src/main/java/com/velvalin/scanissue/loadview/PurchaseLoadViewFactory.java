/*
 * Builds the load-more footer and full-page status view for the purchase-record list, in the form
 * a shizhefei MVC list helper expects. The status view covers the content view through a
 * VaryViewHelper. It inflates a fresh layout for loading, for network failure with a retry area,
 * or for no records with that area hidden, and restore() returns to the content. A failure that
 * happens after content is showing only raises a short toast. Reaching the empty state also posts
 * a bare Object on the default EventBus.
 */
package com.velvalin.scanissue.loadview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.R;
import com.shizhefei.mvc.ILoadViewFactory;

/**
 * 购买记录 加载布局封装类
 *
 */
public class PurchaseLoadViewFactory implements ILoadViewFactory {

    /**
     * Kept only to build footers; each call to madeLoadMoreView() makes a new one with this context.
     */
    private Context context;

    /**
     * An activity passed here is referenced for as long as this factory is.
     */
    public PurchaseLoadViewFactory(Context context) {
        super();
        this.context = context;
    }

    /**
     * 底部加载更多的view
     */
    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreFooterView(context);
    }

    /**
     * 首次加载view
     */
    @Override
    public ILoadView madeLoadView() {
        // Each call returns a fresh inner-class instance tied to this factory.
        return new PurchaseStatusView();
    }

    /**
     * Every method except init(View, OnClickListener) reads statusLayout, so that one must be called
     * first; otherwise the others throw NullPointerException.
     */
    private class PurchaseStatusView implements ILoadView {

        private com.shizhefei.view.vary.VaryViewHelper statusLayout;

        private Context appContext;

        private View.OnClickListener retryListener;

        @Override
        public void init(View contentView, View.OnClickListener retryListener) {
            // Only the application context is kept, so the toast in tipFail(Exception) does not hold on
            // to the content view's activity.
            appContext = contentView.getContext().getApplicationContext();
            this.retryListener = retryListener;
            statusLayout = new com.shizhefei.view.vary.VaryViewHelper(contentView);
        }

        /**
         * 改变为内容的view
         */
        @Override
        public void restore() {
            statusLayout.restoreView();
        }

        /**
         * 加载中的view
         */
        @Override
        public void showLoading() {
            // Inflated anew each time, so no state carries over from an earlier loading screen.
            View remindView = statusLayout.inflate(R.layout.load_ing);
            ((TextView) remindView.findViewById(R.id.textView1)).setText("加载中...");
            statusLayout.showLayout(remindView);
        }

        /**
         * Ignores the exception and does not touch the current layout; only the toast appears.
         */
        @Override
        public void tipFail(Exception e) {

            Toast.makeText(appContext, "加载失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void showFail(Exception e) {
            // Same error layout as showEmpty; the image, the notice text and the retry-area
            // visibility tell the two apart.
            View statusView = statusLayout.inflate(R.layout.mycollection_load_error);
            statusView.setVisibility(View.VISIBLE);
            ((ImageView) statusView.findViewById(R.id.imageview)).setImageResource(R.mipmap.nonet);
            ((TextView) statusView.findViewById(R.id.notice)).setText("网络连接失败");
            LinearLayout loadingTextView = (LinearLayout) statusView.findViewById(R.id.loading);
            loadingTextView.setVisibility(View.VISIBLE);
            // A tap on the retry area calls the listener handed to init.
            loadingTextView.setOnClickListener(retryListener);
            statusLayout.showLayout(statusView);
        }

        @Override
        public void showEmpty() {
            View statusView = statusLayout.inflate(R.layout.mycollection_load_error);
            statusView.setVisibility(View.VISIBLE);
            ((ImageView) statusView.findViewById(R.id.imageview)).setImageResource(R.mipmap.nodata);
            ((TextView) statusView.findViewById(R.id.notice)).setText("你还没有任何购买记录");
            LinearLayout loadingTextView = (LinearLayout) statusView.findViewById(R.id.loading);
            // No retry area for an empty list, so the user cannot reload from this page.
            loadingTextView.setVisibility(View.GONE);
            statusLayout.showLayout(statusView);

            // The posted Object carries no data, so subscribers cannot tell this list from the
            // other factories that post the same way.
            de.greenrobot.event.EventBus.getDefault().post(new Object());

        }

    }

}
