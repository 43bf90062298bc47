/*
 * Finishes the plugin install once the archive download ends. On success it unpacks bdtemp into
 * the files directory, points the video view at the extracted libraries and updates
 * PlayerPluginManager's shared flags. A failed request or a failed unpack goes back through
 * downloadPlayer, which counts the retries.
 */
package com.velvalin.scanissue.utils;

import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.utils.ZipUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class PluginDownloadCallback extends RequestCallBack<File> {
	
	final DownloadUrlCallback callback;
	
	PluginDownloadCallback(DownloadUrlCallback callback) {
		this.callback = callback;
	}
	
    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        final File file = responseInfo.result;
        // If the downloaded file does not exist, nothing happens and downloading keeps its current
        // value.
        if (file.exists()) {
            try {
                LogUtils.d("download success");
                ZipUtils zip = ZipUtils.getInstance();
                zip.unZip(callback.context, callback.context.getFilesDir().getAbsolutePath() + "/bdtemp", callback.context.getFilesDir().getAbsolutePath() + "/");
                LogUtils.d("Zip success");
                BVideoView.setNativeLibsDirectory(callback.context.getFilesDir().getAbsolutePath());
                LogUtils.d("load success");
                PlayerPluginManager.downloading = false;
                PlayerPluginManager.loaded = true;
                // The completion toast appears only if a caller asked for it, and the flag is
                // cleared afterwards so it shows once.
                if (PlayerPluginManager.showToast) {
                    Toast.makeText(callback.context, "视频播放插件下载完成", Toast.LENGTH_SHORT).show();
                    PlayerPluginManager.showToast = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PlayerPluginManager.downloadPlayer(callback.context, callback.cpuType, PlayerPluginManager.showToast);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        PlayerPluginManager.downloading = true;
        PlayerPluginManager.downloadPlayer(callback.context, callback.cpuType, PlayerPluginManager.showToast);
    }
}
