/*
 * Maps a remote video URL to a file under the app's external Download folder. The URL's directory
 * segments after the host become subfolders, and those folders are created before the full file
 * path is returned.
 */
package com.velvalin.scanissue.download;

import android.text.TextUtils;
import com.velvalin.scanissue.model.Video;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 下载路径计算
 */
public class DownloadPaths {
    /**
     * 计算得到缓存到本地的路径
     * @param videoPath videoPath
     * @param packageName 应用包名称
     * @param video 视频对象
     * @return 缓存到本地的路径
     */
    public static String buildLocalPath(String videoPath, String packageName, Video video) {
        String localVideoPath = StorageUtils.getStorageRoot();
        StringBuilder builder = new StringBuilder();
        builder.append(localVideoPath);
        builder.append("/Android/data/");
        builder.append(packageName);
        builder.append("/files/Download/");
        builder.append(extractSubDir(videoPath));
        // mkdirs runs before the file name is appended, so only the folders are created. It
        // returns false when they already exist, and that result is only logged.
        boolean flag = new File(builder.toString()).mkdirs();
        builder.append("/");
        builder.append(extractFileName(videoPath));
        LogUtils.i(flag + "builder.toString()--->" + builder.toString());
        return builder.toString();
    }
    private static String extractSubDir(String videoPath){
        if (!TextUtils.isEmpty(videoPath)) {
            String path = "";
            String[] split = videoPath.split("/");
            for (int i = 0; i < split.length - 1; i++) {
                if (i >= 3) {
                    path += "/" + split[i];
                }
            }
            // 链接中没有子目录时不截取
            if (path.length() > 0) {
                path = path.substring(1,path.length());
            }
            LogUtils.i("path---->" + path);
            return path;
        }
        return "";
    }
    private static String extractFileName(String videoPath){
        if (!TextUtils.isEmpty(videoPath)) {
            String[] split = videoPath.split("/");
            return split[split.length - 1];
        }
        return "";
    }
}
