/*
 * Serializable description of a downloadable database file: name, last update time, download path,
 * version code and province id. The three string setters store the result of StringUtils.clean;
 * the long and int setters store values unchanged. toString prints all five fields.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;

import java.io.Serializable;

/**
 * 学校数据库model类
 *
 */
public class SchoolDbModel implements Serializable {

    /**
     * 数据库名称
     */
    private String dbName;

    /**
     * 最后更新时间
     */
    private long upDateTime;

    /**
     * 下载地址
     */
    private String downLoadPath;

    /**
     * 数据库版本号
     */
    private String versionCode;

    /**
     * 所属省份
     */
    private int provinceId;

    public int getProvinceId() {
        return provinceId;
    }

    /**
     * Province id stored as given; 0 until set.
     */
    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }


    public String getVersionCode() {
        return versionCode;
    }

    /**
     * Version code is kept as text, not a number.
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = StringUtils.clean(versionCode);
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = StringUtils.clean(downLoadPath);
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = StringUtils.clean(dbName);
    }

    @Override
    public String toString() {
        // Null strings print inside quotes, as dbName='null'.
        return "SchoolDbModel{" +
                "dbName='" + dbName + '\'' +
                ", upDateTime=" + upDateTime +
                ", downLoadPath='" + downLoadPath + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", provinceId=" + provinceId +
                '}';
    }

    public long getUpDateTime() {
        return upDateTime;
    }

    /**
     * Stored unchanged; this class sets no unit for the long.
     */
    public void setUpDateTime(long upDateTime) {
        this.upDateTime = upDateTime;
    }
}
