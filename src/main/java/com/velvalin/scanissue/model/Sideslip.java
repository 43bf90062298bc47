/*
 * Pairs a display name with an int image value, set together at construction and replaceable later
 * through setters; it is Serializable, so it can be passed along whole.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;

import java.io.Serializable;

public class Sideslip implements Serializable {

    private int    sideslipImg;
    private String sideslipName;

    /**
     * Stores the name exactly as given, while setSideslipName passes it through
     * StringUtils.normalize, so the two paths may store different strings for the same input.
     */
    public Sideslip(String sideslipName, int sideslipImg) {
        this.sideslipName = sideslipName;
        this.sideslipImg = sideslipImg;
    }

    public int getSideslipImg() {
        return sideslipImg;
    }

    public void setSideslipImg(int sideslipImg) {
        this.sideslipImg = sideslipImg;
    }

    public String getSideslipName() {
        return sideslipName;
    }

    public void setSideslipName(String sideslipName) {
        this.sideslipName = StringUtils.normalize(sideslipName);
    }
}
