/*
 * A ScrollView that reports its vertical offset to a listener on each touch event. When the finger
 * lifts, it queues a message 20 ms later to a handler built around this view.
 */
package com.velvalin.scanissue.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    Handler handler = new ScrollHandler(this);

    OnScrollListener onScrollListener;

    /**
     * The last offset passed to the listener; it is set on every touch event, even without a
     * listener.
     */
    int lastScrollY;

    public interface OnScrollListener {
        /**
         * 回调方法， 返回MyScrollView滑动的Y方向距离
         *
         * @param scrollY
         */
        public void onScrollPositionChanged(int scrollY);
    }

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滚动接口
     *
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // The offset is reported before the event is handled, so it shows the position from
            // before this event.
            onScrollListener.onScrollPositionChanged((lastScrollY = this.getScrollY()));
        }
        // The action is compared without masking, so only the primary pointer's ACTION_UP queues
        // the delayed message.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
