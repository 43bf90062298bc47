/*
 * Finishes the download of a school database archive for ChooseSchoolActivity. On success the file
 * is unzipped into AppConfig.dbDirPath and a SchoolDbModel describing it is handed to
 * saveSchoolModel. Then, if the database named by the activity's dbNameBuilder exists, the
 * activity's loadTask runs on a new thread; otherwise the loading dialog is hidden. A failed
 * download only logs and hides the loading dialog.
 */
package com.velvalin.scanissue;

import com.baidu.cyberplayer.utils.ZipUtils;
import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.SchoolDbModel;
import com.velvalin.scanissue.utils.DatabaseFileHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class SchoolDbDownloadCallback extends RequestCallBack<File> {
    final ChooseSchoolActivity activity;
    /**
     * Values carried from the request into the saved model: the id names the database file and
     * becomes the province id, while the path and version are stored as given.
     */
    final String schoolId;
    final String downloadPath;
    final String versionCode;

    SchoolDbDownloadCallback(ChooseSchoolActivity activity, String schoolId, String downloadPath, String versionCode) {
        this.activity = activity;
        this.schoolId = schoolId;
        this.downloadPath = downloadPath;
        this.versionCode = versionCode;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        File file = responseInfo.result;
        LogUtils.d("下载成功：" + file.getAbsolutePath());
        String unzipDbPath = file.getAbsolutePath();
        try {
            ZipUtils.getInstance().unZip(activity.getApplicationContext(), unzipDbPath, AppConfig.dbDirPath);
            SchoolDbModel schoolDbModel = new SchoolDbModel();
            StringBuffer buffer = new StringBuffer();
            buffer.append("school" + schoolId);
            buffer.append(".db");
            // The name is "school" + schoolId + ".db", so a schoolId of 12 gives school12.db.
            schoolDbModel.setDbName(buffer.toString());
            schoolDbModel.setDownLoadPath(downloadPath);
            schoolDbModel.setUpDateTime(System.currentTimeMillis());
            schoolDbModel.setVersionCode(versionCode);
            // parseInt throws for a non-numeric schoolId. Like an unzip failure, this is caught
            // below, so the model is not saved but the existence check still runs.
            schoolDbModel.setProvinceId(Integer.parseInt(schoolId));
            LogUtils.d("ScanIssueApplication --->现在好的数据库的" + schoolDbModel.toString());
            activity.saveSchoolModel(schoolDbModel);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 判断获取数据库成功
        DatabaseFileHelper helper = new DatabaseFileHelper(activity.getApplicationContext());
        // Loading depends only on the database file existing, whatever happened above. It runs on a
        // new thread, off the UI thread.
        boolean result = helper.isDatabaseExists(activity.dbNameBuilder.toString());
        if (result) {
            LogUtils.d("dataBaseName:" + activity.dbNameBuilder.toString());
            new Thread(activity.loadTask).start();
        } else {
            LogUtils.d("数据库不存在：" + activity.dbNameBuilder.toString());
            activity.hideLoadingDialog();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.d("下载数据库失败：" + msg);
        activity.hideLoadingDialog();
    }
}
