/*
 * A Dialog that shows a given layout view in a window with the given theme, then places and sizes
 * that window through its layout params. Two constructors center the window and set only its
 * width. The constructor that takes an animation style docks the window at the bottom, sets both
 * width and height, and applies that animation.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * dialog组件，用于封装整个dialog组件
 */
public class ContentDialog extends Dialog {
    /**
     * Width in pixels used by the three-argument constructor, which passes DEFAULT_HEIGHT along
     * with it.
     */
    private static int DEFAULT_WIDTH = 450;//弹出框的长度
    private static int DEFAULT_HEIGHT = 130;

    public ContentDialog(Context context, View layout, int style) {
        this(context, DEFAULT_WIDTH, DEFAULT_HEIGHT, layout, style);
    }

    public ContentDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        // The window's own params object is edited and then written back with setAttributes so the
        // window applies the change. Height is not touched here, so the theme and layout decide
        // it.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = width;
        window.setAttributes(params);
    }

    public ContentDialog(Context context, int width, int height, View layout, int style, int animStyle) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = width;
        params.height = height;
        window.setWindowAnimations(animStyle);
        window.setAttributes(params);
    }
}
