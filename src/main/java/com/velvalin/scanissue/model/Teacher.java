/*
 * Carries a teacher's id, name, school, title and photo path for display, plus an isOpen flag.
 * Each String setter stores its value through StringUtils.normalize.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;

import java.io.Serializable;

public class Teacher implements Serializable {
    /**
     * Plain int, so 0 reads the same as an id that was never set.
     */
    private int     mid;
    private String  realName;
    private String  school;
    private String  technical;
    private String  photoPath;
    /**
     * Starts false; only setIsOpen changes it, and no other code in this class reads it.
     */
    private boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = StringUtils.normalize(realName);
    }

    public String getTechnical() {
        return technical;
    }

    public void setTechnical(String technical) {
        this.technical = StringUtils.normalize(technical);
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = StringUtils.normalize(school);
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = StringUtils.normalize(photoPath);
    }
}
