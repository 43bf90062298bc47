/*
 * Immutable pair of an error code and a JSON string; the constructor sets both, so the -1 default
 * on the code never stays.
 */
package com.velvalin.scanissue.model;

import java.io.Serializable;

/**
 * json数据基本类,得到errorCode和jsonData
 */
public class BaseJsonInfo implements Serializable{

    private int mErrorCode = -1 ;

    private String mJsonData ;

    public BaseJsonInfo(int errorCode , String jsonData){
        this.mErrorCode = errorCode ;
        this.mJsonData = jsonData ;
    }

    public String getJsonData() {
        return mJsonData;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
