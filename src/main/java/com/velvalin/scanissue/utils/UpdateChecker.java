/*
 * Runs app update checks through UmengUpdateAgent and decides whether an offered update is
 * mandatory. checkUpdate configures and starts the check, then checkOnlineConfig reads an online
 * parameter of version,flag pairs and, when that parameter is non-empty, registers
 * UpdateResultListener. The listener calls handleUpdateResponse, which opens an UpdateDownloadTask
 * dialog. The context sits in a static field that the listener and the task also read, so each new
 * instance replaces it.
 */
package com.velvalin.scanissue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class UpdateChecker {

    static Context context;
    boolean forceUpdate = false;
    Activity activity;

    /**
     * The context must be an Activity, since it is cast here and its activity is finished when the
     * prompt is forced.
     */
    public UpdateChecker(Context context) {
        super();
        UpdateChecker.context = context;
        this.activity = (Activity) context;
    }

    public void checkUpdate() {
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(context);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setDefault();
        checkOnlineConfig();
    }

    /**
     * 利用友盟在线参数，进行 “ updateVersion,flag "格式，实现版本是否需要强制升级；
     */
    public void checkOnlineConfig() {
        MobclickAgent.updateOnlineConfig(context);
        String config = "" + MobclickAgent.getConfigParams(context, "update_scanissue");
        if (!"".equals(config)) {
            LogUtils.i("update------>" + config.toString());
            String[] checks = config.split(",");

            String curr_version_name = "";
            try {
                curr_version_name = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            LogUtils.i("curr_version_name------->" + curr_version_name);

            // Steps two entries at a time and ignores a trailing unpaired entry; the running
            // version is forced only when its flag is exactly "F". For "1.0,F,1.1,N", version 1.0
            // sets forceUpdate and 1.1 does not.
            for (int index = 0; index + 1 < checks.length; index += 2) {
                if (curr_version_name.equals(checks[index])
                        && "F".equals(checks[index + 1])) {
                    forceUpdate = true;
                    break;
                }
            }
            registerUpdateListener();
        }

    }

    /**
     * 注册更新结果监听器
     */
    private void registerUpdateListener() {
        UmengUpdateAgent.setUpdateListener(new UpdateResultListener(this));
    }

    final void handleUpdateResponse(boolean force, UpdateResponse updateInfo) {
        // 显示更新信息
        int message = force ? 1 : 3;
        // showUpgrade receives 1 for a forced update and 3 otherwise, and the same flag makes the
        // dialog finish the activity on either choice.
        UpdateDownloadTask resultHandler = new UpdateDownloadTask(this, updateInfo, force);
        resultHandler.showUpgrade(activity, message);
    }

    /**
     * 构建更新消息
     */
    public String buildUpdateMessage(UpdateResponse bundle) {
        StringBuilder builder = new StringBuilder();
        builder.append("最新版本：");
        builder.append(bundle.version);
        builder.append('\n');
        builder.append("更新日志：");
        builder.append('\n');
        builder.append(bundle.updateLog);
        return builder.toString();
    }
}
