/*
 * Handles the result of the CPU type query that PlayerPluginManager.detectCpuType starts. On
 * success it stores the type in the manager's shared static state. It then downloads the player
 * libraries on X86_NORMAL devices that lack them, or points the video view at libraries already in
 * the files directory.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.utils.VersionManager;
import com.lidroid.xutils.util.LogUtils;

final class CpuTypeCallback implements VersionManager.RequestCpuTypeAndFeatureCallback {
	
	final Context context;
	
	CpuTypeCallback(Context context) {
		this.context = context;
	}
	
    @Override
    public void onComplete(final VersionManager.CPU_TYPE result, int errorCode) {
        // A nonzero error code leaves cpuType unchanged and does nothing else.
        if (0 == errorCode) {
            LogUtils.d("handleActionCheckBdVideo cpuType = " + PlayerPluginManager.cpuType);
            PlayerPluginManager.cpuType = result;
            if (!PlayerPluginManager.isPlayerInstalled(context)) {
                LogUtils.d("handleActionCheckBdVideo cpu_type = " + result);
                if (VersionManager.CPU_TYPE.X86_NORMAL == PlayerPluginManager.cpuType) {
                    PlayerPluginManager.downloadPlayer(context, result, false);
                }
            } else {
                BVideoView.setNativeLibsDirectory(context.getFilesDir().getAbsolutePath());
            }
        }
    }
}
