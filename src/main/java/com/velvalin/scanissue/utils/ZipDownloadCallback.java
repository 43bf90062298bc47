/*
 * Finishes a database update started by SchoolDbUpdater.downloadDb. On success the downloaded file
 * is unzipped into AppConfig.dbDirPath, and a new SchoolDbModel is written through saveModel. It
 * carries the new version, the stripped server path, the current time and the province id. Any
 * exception in that sequence is caught and printed, so a failed unzip or a non-numeric id saves no
 * record. The old local version then remains, and a later version check finds the mismatch again.
 * A failed download only logs its message.
 */
package com.velvalin.scanissue.utils;

import com.baidu.cyberplayer.utils.ZipUtils;
import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.SchoolDbModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 下载数据库压缩包，解压后保存记录的回调
 */
class ZipDownloadCallback extends RequestCallBack<File> {

    /**
     * 下载的临时文件名称
     */
    final String tempName;
    /**
     * 下载的路径
     */
    final String downloadPath;
    /**
     * 下载后的versioncode
     */
    final String versionCode;
    /**
     * 该数据库对应的省份id
     */
    final String provinceId;
    final SchoolDbUpdater updater;
    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        File result = responseInfo.result;
        LogUtils.d("下载成功：" + result.getAbsolutePath());
        try {
            ZipUtils.getInstance().unZip(updater.context,
                    result.getAbsolutePath(), AppConfig.dbDirPath);
            SchoolDbModel schoolDbModel = new SchoolDbModel();
            // The name follows the school<id>.db pattern, so province "13" gives school13.db. This
            // matches the key checkDbUpdate uses when it lists that file.
            schoolDbModel.setDbName("school" + provinceId + ".db");
            schoolDbModel.setDownLoadPath(downloadPath);
            schoolDbModel.setUpDateTime(System.currentTimeMillis());
            schoolDbModel.setVersionCode(versionCode);
            schoolDbModel.setProvinceId(Integer.parseInt(provinceId));
            updater.saveModel(schoolDbModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.d("下载数据库失败：" + msg);
    }

    ZipDownloadCallback(SchoolDbUpdater updater, String tempName,
                        String downloadPath, String versionCode, String provinceId) {
        this.updater = updater;
        this.tempName = tempName;
        this.downloadPath = downloadPath;
        this.versionCode = versionCode;
        this.provinceId = provinceId;
    }

}
