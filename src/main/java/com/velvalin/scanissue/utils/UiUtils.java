/*
 * Static, stateless helpers for UI work: coloring format arguments inside a formatted string,
 * activity transitions with slide animations, capturing the window as a bitmap, guarded dialog
 * calls, screen size and dp/px conversion. The slide helpers delegate to startActivityWithAnim and
 * finishActivityWithAnim, and both capture methods crop to the size from getScreenWidth and
 * getScreenHeight.
 */
package com.velvalin.scanissue.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.velvalin.scanissue.R;

/**
 * 自定义UI相关类
 */
@SuppressWarnings({"JavadocReference", "ConstantConditions"})
public class UiUtils {

    // Formats the string resource with argv, then colors each String argument where it appears in
    // the result; non-String arguments are formatted but left uncolored.
    public static SpannableStringBuilder createColoredText(
            Context context, int formatterId, int colorId, Object... argv) {
        String text = context.getString(formatterId, argv);
        return applyColorSpans(context, text, colorId, argv);
    }

    public static SpannableStringBuilder applyColorSpans(
            Context context, String text, int colorId, Object... argv) {
        // The search start carries across arguments, so each match is looked for after the
        // previous match's start; for text "a b a" with args "a","a", index goes 0 and then 4,
        // coloring both occurrences in order.
        int index = -1;
        SpannableStringBuilder spb = new SpannableStringBuilder(text);
        for (Object arg : argv) {
            if (arg instanceof String) {
                String matcher = (String) arg;
                index = text.indexOf(matcher, ++index);
                ForegroundColorSpan span = new ForegroundColorSpan(
                        context.getResources().getColor(colorId));
                // With EXCLUSIVE_INCLUSIVE, text inserted right after a match takes the color and
                // text inserted before it does not.
                spb.setSpan(span, index, index + matcher.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spb;
    }

    public static void startActivitySlideRight(Activity context, Intent intent) {
        startActivityWithAnim(context,
                intent,
                R.anim.slide_from_right,
                R.anim.slide_to_left);
    }

    public static void finishActivitySlideLeft(Activity activity) {
        finishActivityWithAnim(activity,
                R.anim.slide_from_left,
                R.anim.slide_to_right);
    }

    /**
     * 此方法用于拓展一个组件触摸区域
     *
     * @param bigView       需要拓展触摸区域的view
     * @param topBorder     顶部拓展的像素
     * @param bottomBorder  底部拓展的像素
     * @param leftBorder    左侧拓展的像素
     * @param rightBorder   右侧拓展的像素
     */
    public static void expandTouchArea(View bigView, int topBorder, int bottomBorder, int leftBorder, int rightBorder) {
        ((View) bigView.getParent()).post(new TouchAreaExpander(bigView, topBorder, bottomBorder, leftBorder, rightBorder));
    }

    public static void startActivityWithAnim(Activity context,
                                             Intent intent, int enterAnim, int exitAnim) {
        context.startActivity(intent);
        // overridePendingTransition comes right after startActivity so it applies to this launch;
        // enterAnim animates the incoming activity and exitAnim the outgoing one.
        context.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void finishActivityWithAnim(Activity activity, int enterAnim, int exitAnim) {
        activity.finish();
        activity.overridePendingTransition(enterAnim, exitAnim);
    }


    public static Bitmap captureScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Building the drawing cache renders the whole decor view, status bar included, into a
        // bitmap that is then cropped to the screen size.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap = decorView.getDrawingCache();
        Bitmap screenBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                getScreenWidth(activity), getScreenHeight(activity));
        decorView.destroyDrawingCache();
        return screenBitmap;
    }

    public static Bitmap captureContent(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap = decorView.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top edge is taken as the status bar height, and the crop starts
        // there and shrinks by that much; a 1920-pixel screen with top 72 gives a 1848-pixel-high
        // bitmap.
        int statusBarHeight = frame.top;
        Bitmap contentBitmap = Bitmap
                .createBitmap(bitmap, 0, statusBarHeight,
                        getScreenWidth(activity), getScreenHeight(activity) - statusBarHeight);
        decorView.destroyDrawingCache();
        return contentBitmap;
    }

    public static void showDialogSafely(Dialog dialog) {
        // Null and already-showing dialogs are skipped, so two calls show the dialog once.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialogSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @SuppressLint("NewApi")
    public static int getScreenHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // On API 13 and later the height comes from Display.getSize through sRealSizeGetterHelper;
        // older versions use getHeight.
        int right = Build.VERSION.SDK_INT >= 13 ? sRealSizeGetterHelper(display).y
                : display.getHeight();
        return right;
    }

    @SuppressLint("NewApi")
    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int down = Build.VERSION.SDK_INT >= 13 ? sRealSizeGetterHelper(display).x
                : display.getWidth();
        return down;
    }

    @SuppressLint("NewApi")
    private static Point sRealSizeGetterHelper(Display display) {
        Point result = new Point();
        display.getSize(result);
        return result;
    }

    public static int dpToPx(Context context, float val) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest; density 2.625 and 10dp
        // gives 26.25 + 0.5 = 26.75, cast to 26.
        return (int) (scale * val + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with the same rounding: 100px at density 3 gives 33.33 + 0.5, cast to
        // 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity, because it is cast to reach its WindowManager; any
        // other Context throws ClassCastException.
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public static int getTouchSlop(Context ctx) {
        return ViewConfiguration.get(ctx).getScaledTouchSlop();
    }
}
