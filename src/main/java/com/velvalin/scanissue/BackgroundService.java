/*
 * Runs three kinds of background work off the main thread, one intent at a time, as IntentService
 * queues them. Callers use the static start methods. Each builds an explicit intent for this
 * service with one of the action strings, and the update action also carries two string extras.
 * onHandleIntent matches the action and hands the work to PlayerPluginManager,
 * VideoHistoryUploader or handleUpdateSomeData. An intent with any other action, or a null intent,
 * is ignored.
 */
package com.velvalin.scanissue;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.PlayerPluginManager;
import com.velvalin.scanissue.utils.VideoHistoryUploader;
import com.lidroid.xutils.util.LogUtils;

/**
 * IntentService that runs background tasks started through the static helper methods.
 */
public class BackgroundService extends IntentService {
    /**
     * onHandleIntent compares actions with equals, so each start method and its dispatch branch
     * must use the same constant.
     */
    private static final String ACTION_CHECK_BAUD_VIDEO = "com.velvalin.scanissue.action.CHECKBAUDUVIDEO";
    private static final String ACTION_UPDATE_SOME_DATA = "com.velvalin.scanissue.action.UPDATESOMEDATA";
    private static final String ACTION_SAVE_HISTORY = "com.velvalin.scanissue.action.SAVEHISTORY";

    private static final String EXTRA_PARAM1 = "com.velvalin.scanissue.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.velvalin.scanissue.extra.PARAM2";

    /**
     * The system needs a no-argument constructor to create the service, and the name passed up
     * labels the IntentService worker thread.
     */
    public BackgroundService() {
        super("BackgroundService");
    }


    public static void startCheckBaudVideo(Context context) {
        Intent intent = new Intent(context, BackgroundService.class);
        intent.setAction(ACTION_CHECK_BAUD_VIDEO);
        context.startService(intent);
    }

    public static void startUpdateSomeData(Context context, String param1, String param2) {
        Intent intent = new Intent(context, BackgroundService.class);
        intent.setAction(ACTION_UPDATE_SOME_DATA);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    /**
     * 上传历史记录
     * @param context
     */
    public static void startSaveHistory(Context context){
        LogUtils.e("startSaveHistory");
        Intent intent = new Intent(context,BackgroundService.class);
        intent.setAction(ACTION_SAVE_HISTORY);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CHECK_BAUD_VIDEO.equals(action)) {
                PlayerPluginManager.detectCpuType(getApplicationContext());
            } else if (ACTION_UPDATE_SOME_DATA.equals(action)) {
                // getStringExtra gives null for an extra that was never put, so either param may
                // be null here.
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleUpdateSomeData(param1, param2);
            } else if (ACTION_SAVE_HISTORY.equals(action)){
                LogUtils.e("onHandleIntent");
                VideoHistoryUploader.init(getApplicationContext());
            }
        }
    }

    /**
     * Handles the update action. Only checks the network and does nothing else.
     */
    private void handleUpdateSomeData(String param1, String param2) {
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
        }
    }
}
