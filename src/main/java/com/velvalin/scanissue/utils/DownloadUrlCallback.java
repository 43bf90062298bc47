/*
 * Receives the plugin download URL and fetches the archive into bdtemp in the app files directory.
 * It passes itself to PluginDownloadCallback so that the download keeps this context and CPU type.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;

import com.baidu.cyberplayer.utils.VersionManager;
import com.lidroid.xutils.util.LogUtils;

final class DownloadUrlCallback implements VersionManager.RequestDownloadUrlForCurrentVersionCallback {
	final Context context;
	final VersionManager.CPU_TYPE cpuType;
	
	DownloadUrlCallback(Context context,
						VersionManager.CPU_TYPE cpuType) {
		this.context = context;
		this.cpuType = cpuType;
	}
	
    @Override
    public void onComplete(String result, int error) {
        if (0 == error) {
            LogUtils.d("download url = " + result);
            LibraryFactory.createHttpUtils().download(result, context.getFilesDir().getAbsolutePath() + "/bdtemp", 
                    new PluginDownloadCallback(this));
        } else {
            // On error it calls downloadPlayer again with the same CPU type, and downloadPlayer
            // counts and caps these retries.
            PlayerPluginManager.downloading = true;
            PlayerPluginManager.downloadPlayer(context, cpuType, PlayerPluginManager.showToast);
        }
    }
}
