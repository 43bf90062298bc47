/*
 * Builds and shows the app's prompt dialogs. A subclass supplies onConfirm and onCancel, and each
 * public show method picks the texts, button visibility and cancel mode. Every show method first
 * calls initViews to inflate a fresh dialog_down_load layout into the view fields, then adjusts
 * those views and passes them to showDialog. showDialog wraps the layout in a ContentDialog of 270
 * by 120 dp, applies the cancel mode, shows it unless the activity is finishing, and binds both
 * buttons to listeners that run the matching callback and then dismiss. Closing by the back key or
 * an outside touch bypasses both listeners, so neither callback runs then.
 */
package com.velvalin.scanissue.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.widget.BaiduPlayerView.view.ContentDialog;

/**
 * <p>
 * 简单包装弹出框，提供几种常用弹出框对象，包括删除确认弹出框，充值确认弹出框,非wifi网络确认弹出框,用户提示弹出框
 * <p>
 * 目前包括： <br />
 * 1.showConfirm(Activity activity,String message)带有一个message字符串的弹出框；点击确认有回调<br>
 * 2.showDelete(Activity activity) 删除确认弹出框；点击确认有回调 <br>
 * 3.showWifiWarning(Activity activity) 非wifi网络确认弹出框；点击确认有回调 <br>
 * 4.showCustom(Activity activity,String content,String confirmName,String cancelName)
 * <br>自定义内容弹出框
 * 5.showMobileDataWarning(Activity activity) 运营商网络确认弹出框 <br>
 * 6.showLoginError(Activity activity) 用户登录错误弹出框 <br>
 * 7.showVideoError(Activity activity) 视频播放错误弹出框 <br>
 * 8.showRechargePrompt(Activity activity) 充值提示弹出框<br>
 */
public abstract class PromptDialog {

    /**
     * 全屏强制点击
     */
    public static final int MODE_FORCE = 1;

    /**
     * 空白区域可以取消弹框
     */
    public static final int MODE_CANCELABLE_TOUCH = 2;

    /**
     * 点击物理按钮可以取消弹框
     */
    public static final int MODE_CANCELABLE = 3;

    /**
     * initViews overwrites these view fields on every show call, so they point only at the latest
     * dialog. An earlier dialog still works, because its listeners were bound to the Button
     * objects passed to showDialog at that time.
     */
    private View dialogView;

    private TextView titleView;

    private Button confirmButton;

    private Button cancelButton;

    private LinearLayout linesLayout;

    /**
     * 初始化控件
     *
     * @param activity 当前activity引用
     */
    private void initViews(Activity activity) {
        // A new view tree is inflated on each call, so no text or hidden button from a previous
        // dialog carries over. The four lookups rely on the layout defining dialog_title, btn_yes,
        // btn_no and lines.
        dialogView = activity.getLayoutInflater().inflate(
                R.layout.dialog_down_load, null);
        titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        confirmButton = (Button) dialogView.findViewById(R.id.btn_yes);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_no);
        linesLayout = (LinearLayout) dialogView.findViewById(R.id.lines);
    }

    /**
     * Uses the message as the title text and tints the confirm button with price_nobuy. In
     * MODE_CANCELABLE the back key can close the dialog but an outside touch cannot.
     */
    public void showConfirm(Activity activity, String message) {
        initViews(activity);
        titleView.setText(message);
        confirmButton.setTextColor(activity.getResources().getColor(
                R.color.price_nobuy));
        confirmButton.setText("确定");
        cancelButton.setText("取消");
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE);
    }

    /**
     * 删除确认弹出框；点击确认有回调
     *
     * @param activity
     */
    public void showDeleteConfirm(Activity activity, String s) {
        // Leaves a single price_nobuy-tinted delete button, since the title, the cancel button and
        // the lines container are all hidden. MODE_CANCELABLE_TOUCH lets an outside touch or the
        // back key close it without running onCancel.
        initViews(activity);
        titleView.setVisibility(View.GONE);
        confirmButton.setTextColor(activity.getResources().getColor(
                R.color.price_nobuy));
        confirmButton.setText("删除");

        cancelButton.setVisibility(View.GONE);
        linesLayout.setVisibility(View.GONE);
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE_TOUCH);
    }

    /**
     * Same view setup and mode as showDeleteConfirm, taking only the activity.
     */
    public void showDelete(Activity activity) {
        initViews(activity);
        titleView.setVisibility(View.GONE);
        confirmButton.setTextColor(activity.getResources().getColor(
                R.color.price_nobuy));
        confirmButton.setText("删除");

        cancelButton.setVisibility(View.GONE);
        linesLayout.setVisibility(View.GONE);
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE_TOUCH);
    }


    /**
     * 非wifi网络确认弹出框；点击确认有回调
     *
     * @param activity
     */
    public void showWifiWarning(Activity activity) {
        initViews(activity);
        titleView.setText(activity.getResources().getString(R.string.unWifi_net));
        confirmButton.setText("确定");
        cancelButton.setText("取消");
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE);
    }

    /**
     * 自定义弹出框内容
     *
     * @param activity
     * @param content
     * @param confirmName
     * @param cancelName
     */
    public void showCustom(Activity activity, String content,
                           String confirmName, String cancelName) {
        // Both buttons and the lines container stay visible, so this suits any two-choice question
        // whose labels the caller picks.
        initViews(activity);
        titleView.setText(content);
        confirmButton.setText(confirmName);
        cancelButton.setText(cancelName);
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE);
    }

    /**
     * 运营商网络确认弹出框
     *
     * @param activity
     */
    public void showMobileDataWarning(Activity activity) {
        initViews(activity);
        titleView.setText("您正在使用运营商网络，继续下载可能产生流量费用");
        confirmButton.setText("继续");
        cancelButton.setText("取消");
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE);
    }

    /**
     * Hiding both the cancel button and the lines container leaves only the confirm button, so
     * onConfirm is the only callback a click can reach. showLoginError repeats this layout with
     * different text.
     */
    public void showVideoError(Activity activity) {
        initViews(activity);
        titleView.setText("视频播放出错");
        confirmButton.setText("确定");
        cancelButton.setVisibility(View.GONE);
        linesLayout.setVisibility(View.GONE);
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE);
    }

    public void showLoginError(Activity activity) {
        initViews(activity);
        titleView.setText("用户名或密码错误");
        confirmButton.setText("确定");
        cancelButton.setVisibility(View.GONE);
        linesLayout.setVisibility(View.GONE);
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE);
    }

    public void showRechargePrompt(Activity activity) {
        initViews(activity);
        titleView.setText("余额不足是否充值？");
        confirmButton.setText("充值");
        cancelButton.setText("取消");
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE);
    }

    /**
     * This is the only preset whose cancel mode comes from the caller. With MODE_FORCE, outside
     * touches and the back key are both ignored, so one of the two buttons must be pressed.
     */
    public void showUpgrade(Activity activity, int mode) {
        initViews(activity);
        titleView.setText("确认下载新版本？");
        confirmButton.setText("立即升级");
        cancelButton.setText("取消");
        showDialog(activity, dialogView, cancelButton, confirmButton, mode);
    }

    /**
     * 播放警告对话框
     *
     * @param activity
     */
    public void showPlayWarning(Activity activity) {
        initViews(activity);
        titleView.setText("正在使用2G/3G/4G网络，继续观看可能会产生流量费用。");
        confirmButton.setText("继续观看");
        cancelButton.setText("取消观看");
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE);
    }

    /**
     * 下载视频插件提示
     *
     * @param activity
     */
    public void showDownloadPlugin(Activity activity) {
        initViews(activity);
        titleView.setText("确认需要下载？个别机型需下载播放插件观看讲解");
        confirmButton.setText("下载");
        cancelButton.setText("取消");
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE);
    }

    /**
     * 退出账号
     *
     * @param activity
     */
    public void showLogoutConfirm(Activity activity) {
        initViews(activity);
        titleView.setText("确定退出账号？");
        confirmButton.setText("确定");
        cancelButton.setText("取消");
        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE);
    }

    public void showMessage(Activity activity, String message) {
        initViews(activity);
        titleView.setText(message);
        confirmButton.setText("确定");
        cancelButton.setVisibility(View.GONE);

        showDialog(activity, dialogView, cancelButton, confirmButton,
                MODE_CANCELABLE);
    }

    /**
     * 显示警告框
     */
    private void showDialog(Activity activity, View contentView,
                            Button cancelButton, Button confirmButton, int mode) {
        // Sizes are given in dp and converted for the screen density, so the dialog keeps the same
        // physical size on different devices. At density 2.0 this gives 540 by 240 pixels.
        int width = dpToPx(activity, 270);
        int height = dpToPx(activity, 120);
        final ContentDialog dialog = new ContentDialog(activity, width, height,
                contentView, R.style.dialog);
        // Maps the mode constant onto the two Dialog cancel flags. A value that matches no
        // constant hits no case and leaves both flags as ContentDialog set them.
        switch (mode) {
            case MODE_FORCE:// 不可点击取消，不接受物理按键取消
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                break;
            case MODE_CANCELABLE_TOUCH:// 可以点击空白取消，接受物理按键取消
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                break;
            case MODE_CANCELABLE:// 不可点击取消，接受物理按键取消
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                break;
        }
        // Showing a window for an activity that is already finishing can fail with a bad window
        // token, so the dialog is not shown then. The listeners below are still bound.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        // Each listener holds this PromptDialog and the dialog just created, so a click runs the
        // subclass callback and then closes exactly this dialog.
        cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));
        confirmButton.setOnClickListener(new DialogConfirmListener(this, dialog));
    }

    /**
     * Adds 0.5 before the int cast so positive results round to the nearest pixel. For example,
     * 120 dp at density 1.33 is 159.6; adding 0.5 gives 160.1, which casts to 160.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 确认回调
     */
    public abstract void onConfirm();

    /**
     * 取消回调
     */
    public abstract void onCancel();

}
