/*
 * Keeps static state for installing the video player's native libraries on demand. On X86_NORMAL
 * devices that lack the libraries, ensurePlayerInstalled asks the user first. Confirming runs
 * detectCpuType, whose callback may call downloadPlayer to fetch a URL and then the archive. The
 * downloading, showToast, loaded and cpuType flags are shared with those callbacks, which retry
 * through downloadPlayer when something fails.
 */
package com.velvalin.scanissue.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.baidu.cyberplayer.utils.VersionManager;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class PlayerPluginManager {
    public static final boolean enabled = true;
    public static final String appKey = "YOUR_BAIDU_AK";
    public static final String appSecret = "YOUR_BAIDU_SK";
    
    private static final String PLAYER_LIB_NAME = "libcyberplayer.so";
    private static final String PLAYER_CORE_LIB_NAME = "libcyberplayer-core.so";
    private static final int MAX_RETRY_COUNT = 5;
    private static int retryCount = 0;
    static boolean downloading = false;
    static boolean showToast = false;
    static boolean loaded = false;
    /**
     * The value stays ARMV7_NEON until CpuTypeCallback stores the detected type.
     */
    static VersionManager.CPU_TYPE cpuType = VersionManager.CPU_TYPE.ARMV7_NEON;
    
    /**
     * Returns false only when the CPU is X86_NORMAL and the libraries are missing. In that case
     * showToast is set so that the finished download gets announced.
     */
    public static boolean ensurePlayerInstalled(Context context) {
        boolean shouldInit = true;
        LogUtils.d("cpuType = " + cpuType);
        if (VersionManager.CPU_TYPE.X86_NORMAL == cpuType) {
            if (!isPlayerInstalled(context)) {
                showToast = true;
                shouldInit = false;
                if (downloading) {
                    Toast.makeText(context, "视频播放插件下载中，请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    new DownloadConfirmListener(context).showDownloadPlugin((Activity) context);
                }
            }
        }
        return shouldInit;
    }
    
    public static boolean isPlayerInstalled(Context context) {
        File soFile = new File(context.getFilesDir(), PLAYER_LIB_NAME);
        File soCoreFile = new File(context.getFilesDir(), PLAYER_CORE_LIB_NAME);
        // Both library files must be present in the files directory.
        return soFile.exists() && soCoreFile.exists();
    }
    
    public static void setShowToast(boolean show) {
        showToast = show;
    }
    
    public static boolean isDownloading() {
        return downloading;
    }

    public static void downloadPlayer(final Context context, VersionManager.CPU_TYPE cpuType, boolean showToast) {
        // ARMv7 NEON devices use the bundled player; others download it, giving up after MAX_RETRY_COUNT retries
        if (VersionManager.CPU_TYPE.ARMV7_NEON == PlayerPluginManager.cpuType) {
            return;
        } else if (loaded || retryCount > MAX_RETRY_COUNT) {
            retryCount = 0;
            downloading = false;
            return;
        } else {
            retryCount++;
        }
        downloading = true;
        PlayerPluginManager.showToast = showToast;
        VersionManager.getInstance().getDownloadUrlForCurrentVersion(15000, 
                cpuType, appKey, appSecret, 
                new DownloadUrlCallback(context, cpuType));
    }
    
    public static void detectCpuType(Context context) {
    	if (!NetworkUtils.isNetworkConnected(context)) {
    		return;
    	}
        VersionManager.getInstance().getCurrentSystemCpuTypeAndFeature(15000, 
                appKey, appSecret, 
                new CpuTypeCallback(context));
    }
}
