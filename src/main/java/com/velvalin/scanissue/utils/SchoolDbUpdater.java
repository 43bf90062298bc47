/*
 * Keeps the downloaded per-province school databases and the area database current against a web
 * service. A SnappyDB store named schoolDbRecoder holds one SchoolDbModel record per database file
 * name, plus a lastCheckTime stamp; the methods open their own handle on it and close it when
 * done. checkDbUpdate scans only when that stamp is missing or older than thirty days. It lists
 * the school*.db files, reads or creates each record, and sends one version request per province.
 * VersionCheckCallback calls downloadDb when the versions differ, and ZipDownloadCallback unzips
 * the result and writes the new record through saveModel. checkAreaDb and checkSchoolDb load their
 * records into fields before sending their own requests.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.SchoolDbModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.File;
import java.util.Map;

/**
 * 本地学校库更新校验板块
 * <p/>
 * 已下载的省份库，每隔三十天检验更新一次<br>
 */
public class SchoolDbUpdater {

    private static final String LOG_TAG = "ScanIssueApplication --->";
    private Map<String, String> extraParams;
    /**
     * 数据库更新检查的回调接口
     */
    public interface UpdateListener {
        public void onStart();

        public void onComplete();

        public void onFailed();
    }

    /**
     * 本地数据库更新监听器
     */
    UpdateListener listener;

    /**
     * 按省份更新本地数据库接口的地址
     * 参数：
     * areaId：省份id
     */
    private String zipAreaUrl = "service/wmsfd/userinfo/getZipData?zipType=3&";

    /**
     * 更新所有本地库接口的地址
     */
    private String zipAllUrl = "service/wmsfd/userinfo/getZipData?zipType=1&";
    /**
     * 区域数据库版本管理对象
     */
    SchoolDbModel areaDbModel = null;
    /**
     * 学校数据库版本管理对象
     */
    SchoolDbModel schoolDbModel = null;
    Context context;

    public SchoolDbUpdater(Context context) {
        this.context = context;
    }

    /**
     * 根据省份id更新学校库
     *
     * @param areaId 省份id
     */
    public void requestZipByArea(int areaId, RequestCallBack requestCallBack) {
        // The id is appended after zipAreaUrl's trailing '&', so areaId 13 ends the query with
        // zipType=3&areaId=13. The reply reaches the caller's callback asynchronously.
        String url = DeviceInfoUtils
                .concatStrings("http://www.service.example/", zipAreaUrl, "areaId=",
                        areaId + "");
        LibraryFactory.createHttpUtils().send(
                HttpRequest.HttpMethod.GET, url, requestCallBack);
    }

    /**
     * 更新本地所有库
     */
    public void requestZipAll(RequestCallBack requestCallBack) {
        // Same request as requestZipByArea, but with zipType=1 and no area parameter.
        String url = DeviceInfoUtils.
                concatStrings("http://www.service.example/", zipAllUrl);
        LibraryFactory.createHttpUtils().send(
                HttpRequest.HttpMethod.GET, url, requestCallBack);
    }


    /**
     * @param downloadPath 下载的地址
     */
    public void downloadDb(String provinceId, String downloadPath, final String versionCode) {
        String tempPath = downloadPath;
        // The base address already ends in '/', so one leading slash is dropped from the server
        // path: "/zip/13.zip" becomes "zip/13.zip". An empty or null path passes through
        // unchanged.
        if (!TextUtils.isEmpty(downloadPath) && downloadPath.startsWith("/")) {
            tempPath = downloadPath.substring(1, downloadPath.length());
        }
        LogUtils.d("downURl:http://www.service.example/" + tempPath);
        HttpUtils httpUtils = LibraryFactory.createHttpUtils();
        // The zip is written to a temporary name built from the province id under
        // AppConfig.dbDirPath. The callback receives the slash-stripped path and the server
        // version so it can record them after unzipping.
        String tempName = "shool" + provinceId + ".temp";
        httpUtils.download("http://www.service.example/" + tempPath, AppConfig.dbDirPath + tempName,
                new ZipDownloadCallback(this, tempName, tempPath, versionCode, provinceId));
    }

    void saveModel(SchoolDbModel model) {
        DB snappyDb = null;
        // The database name is the store key, so a record without one is skipped. An existing
        // record under the same name is overwritten.
        if (model != null && !TextUtils.isEmpty(model.getDbName())) {
            // 初始化记录表中该数据库的时间信息
            try {
                snappyDb = LibraryFactory
                        .createSnappyDb("schoolDbRecoder", context);
                snappyDb.put(model.getDbName(), model);
                snappyDb.close();
            } catch (SnappydbException e) {
                e.printStackTrace();
            } finally {
                try {
                    snappyDb.close();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查本地已下载的学校库是否需要更新
     */
    public void checkDbUpdate() {
        DB snappyDb = null;
        long totalLen = 0;
        File schoolDbFiles;
        long currentTime = 0;
        try {
            snappyDb = LibraryFactory
                    .createSnappyDb("schoolDbRecoder", context);
            // totalLen holds the last check time in milliseconds. It stays 0 when the stamp cannot
            // be read, as on a first run, and the catch then tries to store the current time as
            // the stamp.
            totalLen = snappyDb.getLong("lastCheckTime");
        } catch (SnappydbException e1) {
            e1.printStackTrace();
            try {
                snappyDb.putLong("lastCheckTime", System.currentTimeMillis());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        currentTime = System.currentTimeMillis();
        // 时间差30天
        if (totalLen == 0 || (currentTime - totalLen) > 86400000L * 30) {
            // Thirty days is 30 × 86,400,000 ms = 2,592,000,000 ms. A missing stamp or one 31 days
            // old leads here, while one 29 days old skips the whole scan.
            LogUtils.d(LOG_TAG + "检验时间达到超过三十天");
            schoolDbFiles = new File(AppConfig.dbDirPath);
            // A missing directory, a plain file or a zero length skips the scan. listFiles keeps
            // only the names SchoolDbFilter accepts.
            if (schoolDbFiles != null && schoolDbFiles.exists() && schoolDbFiles.isDirectory() && schoolDbFiles.length() > 0) {
                final File[] schoolDbs = schoolDbFiles.listFiles(new SchoolDbFilter(this));
                LogUtils.d(LOG_TAG + "数据库的数量 =" + schoolDbs.length);
                for (int i = 0; i < schoolDbs.length; i++) {
                    try {
                        String dbName = schoolDbs[i].getName();
                        LogUtils.d(LOG_TAG + "数据库的名字 =" + dbName);
                        // 初始化记录表中该数据库的时间信息
                        SchoolDbModel initModel = null;
                        try {
                            initModel = snappyDb
                                    .getObject(dbName, SchoolDbModel.class);
                        } catch (SnappydbException ex) {
                            // A file with no record gets a baseline one: version V0.1 and a
                            // province id cut from the name, so "school13.db" yields 13. It is
                            // stored at once, so later checks reuse it.
                            if (initModel == null) {
                                initModel = new SchoolDbModel();
                                initModel.setVersionCode("V0.1");
                                initModel.setDbName(dbName);
                                initModel.setProvinceId(Integer.parseInt(dbName
                                    .replace(".db", "").replace("school", "")));
                                snappyDb.put(dbName, initModel);
                            }
                        }
                        String localVersionCode = initModel.getVersionCode();
                        int provinceId = initModel.getProvinceId();
                        if (provinceId != 0) {
                            LogUtils.d(LOG_TAG + "数据库的省份==" + provinceId);
                            // Province id 0 sends no request. Requests run asynchronously, so
                            // replies arrive after this loop has closed the store; the callback
                            // needs only the updater, the local version and the id.
                            requestZipByArea(provinceId, new VersionCheckCallback(
                                    this, localVersionCode, provinceId));
                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    // The stamp is rewritten and the store closed only after the last file. With
                    // no matching files the loop never runs and the stamp stays as it was, so the
                    // next call scans again.
                    if (i == schoolDbs.length - 1) {
                        try {
                            snappyDb.putLong("lastCheckTime",
                                    System.currentTimeMillis());
                            LogUtils.d(LOG_TAG + "重置跟新数据库的时间 =" + schoolDbs[i].getName());
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                snappyDb.close();
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        try {
            // Closes the store on paths that skipped the loop, such as a recent stamp or an empty
            // directory. The isOpen test avoids closing it a second time.
            if (snappyDb != null && snappyDb.isOpen()) {
                snappyDb.close();
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }


    public void checkAreaDb(boolean compareTime) {
        DB snappyDb = null;
        try {
            snappyDb = LibraryFactory
                    .createSnappyDb("schoolDbRecoder", context);
            // 初始化记录表中该数据库的时间信息
            if (snappyDb.exists("areaDb")) {
                areaDbModel = snappyDb.getObject("areaDb",
                        SchoolDbModel.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            try {
                if (snappyDb != null && snappyDb.isOpen()) {
                    snappyDb.close();
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // areaDbModel is a field, so a record loaded by an earlier call survives if this lookup
        // finds nothing. Without any record, a default one is dated thirty days and one second
        // back, so the age test below is false and the request goes out.
        if (areaDbModel == null) {
            areaDbModel = new SchoolDbModel();
            areaDbModel.setVersionCode("V0.1");

            // 初始为更新的话，需要给当前时间基础上－30天
            areaDbModel.setUpDateTime(System.currentTimeMillis()
                    - (86400000L * 30 + 1000));
        }
        // 如果该时间在有效时间内，则不需要跟新
        if (areaDbModel != null
                && compareTime
                && System.currentTimeMillis() - areaDbModel.getUpDateTime() < 86400000L * 30) {
            LogUtils.d(LOG_TAG + "是否需要比对时间且时间没有超过30天（直接返回");
            LogUtils.d(LOG_TAG + "直接返回"
                    + (System.currentTimeMillis() - areaDbModel.getUpDateTime()));
            return;
        }
        // Reached when compareTime is false or the record is at least thirty days old. For
        // example, an update 31 days ago sends the request, while one 10 days ago with compareTime
        // true returned above.
        requestZipAll(new AreaDbCheckCallback(this));
    }

    public void checkSchoolDb(String schoolDbName, final int provinceId) {
        DB snappyDb = null;
        // Cleared first, so a record loaded earlier for a different database name cannot remain
        // when this name has none.
        schoolDbModel = null;
        try {
            snappyDb = LibraryFactory
                    .createSnappyDb("schoolDbRecoder", context);
            // 初始化记录表中该数据库的时间信息
            if (snappyDb.exists(schoolDbName)) {
                schoolDbModel = snappyDb.getObject(schoolDbName,
                        SchoolDbModel.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            try {
                if (snappyDb != null && snappyDb.isOpen()) {
                    snappyDb.close();
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        // The request is sent whether or not a record was found.
        requestZipByArea(provinceId, new VersionCheckCallback2(this, provinceId));
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

}
