/*
 * Holds a user's profile: account ids and login name, display names and photo, region ids and
 * names, school, grade and subject choices, contact details, third-party account data and login
 * source. Most String setters store through StringUtils.normalize, int setters store as given, and
 * setBrithDay stores its value unchanged. equals compares all thirty-one fields, so two instances
 * match only when every id, flag and string agrees. toString prints every field except id.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {


    /**
     * Both id and mid are plain ints that default to 0 and both take part in equals, so two users
     * who share one but differ in the other are not equal.
     */
    private int     id;
    private int     mid;
    private String  loginName;
    private int     type;
    private String  name;
    private String  nickname;
    private String  photoPath;
    private int     province;
    private String  provinceName;
    private String  cityName;
    private int     city;
    private int     district;
    private String  school;
    private String  grade;
    private String  subject;
    private int     science;
    private String  subjectId;
    private int     gradeId;
    private String  phone;
    private int     education;
    private int     currentEdu;//学段
    /**
     * Starts as "" rather than null, unlike the other String fields, so two fresh instances agree
     * on it in equals and toString shows it in quotes instead of as null.
     */
    private String  authorkey = "";
    private String  thirdName;//第三方应用昵称
    private String  thirdImage;//第三方应用头像地址
    private int     isBind;//是否绑定
    private int     cityParentID;//父级地区ID
    private int     sex;//性别
    private String  email;//邮箱
    private int     loginType; //登陆来源
    private int     schoolId;

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a User. It
     * then compares through the getters, checking the int fields with != and returning false at
     * the first mismatch. After that it checks the String fields null-safely: two nulls count as
     * equal, and a null against a value does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        if (getId() != user.getId()) return false;
        if (getMid() != user.getMid()) return false;
        if (getType() != user.getType()) return false;
        if (getProvince() != user.getProvince()) return false;
        if (getCity() != user.getCity()) return false;
        if (getDistrict() != user.getDistrict()) return false;
        if (getScience() != user.getScience()) return false;
        if (getGradeId() != user.getGradeId()) return false;
        if (getEducation() != user.getEducation()) return false;
        if (getCurrentEdu() != user.getCurrentEdu()) return false;
        if (getIsBind() != user.getIsBind()) return false;
        if (getCityParentID() != user.getCityParentID()) return false;
        if (getSex() != user.getSex()) return false;
        if (getLoginType() != user.getLoginType()) return false;
        if (getSchoolId() != user.getSchoolId()) return false;
        // From here on the String fields are compared with String.equals, so case and spacing
        // count. brithDay comes first and is the only one stored without StringUtils.normalize.
        if (getBrithDay() != null ? !getBrithDay().equals(user.getBrithDay()) : user.getBrithDay() != null)
            return false;
        if (getLoginName() != null ? !getLoginName().equals(user.getLoginName()) : user.getLoginName() != null)
            return false;
        if (getName() != null ? !getName().equals(user.getName()) : user.getName() != null) return false;
        if (getNickname() != null ? !getNickname().equals(user.getNickname()) : user.getNickname() != null)
            return false;
        if (getPhotoPath() != null ? !getPhotoPath().equals(user.getPhotoPath()) : user.getPhotoPath() != null)
            return false;
        if (getProvinceName() != null ? !getProvinceName().equals(user.getProvinceName()) : user.getProvinceName() != null)
            return false;
        if (getCityName() != null ? !getCityName().equals(user.getCityName()) : user.getCityName() != null)
            return false;
        if (getSchool() != null ? !getSchool().equals(user.getSchool()) : user.getSchool() != null) return false;
        if (getGrade() != null ? !getGrade().equals(user.getGrade()) : user.getGrade() != null) return false;
        if (getSubject() != null ? !getSubject().equals(user.getSubject()) : user.getSubject() != null) return false;
        if (getSubjectId() != null ? !getSubjectId().equals(user.getSubjectId()) : user.getSubjectId() != null)
            return false;
        if (getPhone() != null ? !getPhone().equals(user.getPhone()) : user.getPhone() != null) return false;
        if (getAuthorkey() != null ? !getAuthorkey().equals(user.getAuthorkey()) : user.getAuthorkey() != null)
            return false;
        if (getThirdName() != null ? !getThirdName().equals(user.getThirdName()) : user.getThirdName() != null)
            return false;
        if (getThirdImage() != null ? !getThirdImage().equals(user.getThirdImage()) : user.getThirdImage() != null)
            return false;
        // The last check returns its own result directly: true only when both emails are null or
        // both are equal strings.
        return getEmail() != null ? getEmail().equals(user.getEmail()) : user.getEmail() == null;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Starts at mid and lists every field except id; each String is wrapped in single quotes, and
     * a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "User{" +
                "mid=" + mid +
                ", brithDay='" + brithDay + '\'' +
                ", loginName='" + loginName + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", photoPath='" + photoPath + '\'' +
                ", province=" + province +
                ", provinceName='" + provinceName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", city=" + city +
                ", district=" + district +
                ", school='" + school + '\'' +
                ", grade='" + grade + '\'' +
                ", subject='" + subject + '\'' +
                ", science=" + science +
                ", subjectId='" + subjectId + '\'' +
                ", gradeId=" + gradeId +
                ", phone='" + phone + '\'' +
                ", education=" + education +
                ", currentEdu=" + currentEdu +
                ", authorkey='" + authorkey + '\'' +
                ", thirdName='" + thirdName + '\'' +
                ", thirdImage='" + thirdImage + '\'' +
                ", isBind=" + isBind +
                ", cityParentID=" + cityParentID +
                ", sex=" + sex +
                ", email='" + email + '\'' +
                ", loginType=" + loginType +
                ", schoolId=" + schoolId +
                '}';
    }

    /**
     * Declared after the methods above but used by both equals and toString; its setter stores the
     * value without StringUtils.normalize.
     */
    private String brithDay;

    public String getBrithDay() {
        return brithDay;
    }

    public void setBrithDay(String brithDay) {
        this.brithDay = brithDay;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getLoginName() {
        return loginName;
    }

    /**
     * The normalized value is what equals later compares, so two users given different raw login
     * names are equal on this field whenever normalize returns the same string for both.
     */
    public void setLoginName(String loginName) {
        this.loginName = StringUtils.normalize(loginName);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = StringUtils.normalize(name);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = StringUtils.normalize(nickname);
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = StringUtils.normalize(photoPath);
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = StringUtils.normalize(provinceName);
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = StringUtils.normalize(cityName);
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = StringUtils.normalize(school);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = StringUtils.normalize(subject);
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = StringUtils.normalize(grade);
    }

    public int getScience() {
        return science;
    }

    public void setScience(int science) {
        this.science = science;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = StringUtils.normalize(subjectId);
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = StringUtils.normalize(phone);
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getCurrentEdu() {
        return currentEdu;
    }

    public void setCurrentEdu(int currentEdu) {
        this.currentEdu = currentEdu;
    }

    public String getAuthorkey() {
        return authorkey;
    }

    /**
     * Replaces the initial "" with the normalized argument; from then on equals compares whatever
     * normalize returned.
     */
    public void setAuthorkey(String authorkey) {
        this.authorkey = StringUtils.normalize(authorkey);
    }

    public String getThirdName() {
        return thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = StringUtils.normalize(thirdName);
    }

    public String getThirdImage() {
        return thirdImage;
    }

    public void setThirdImage(String thirdImage) {
        this.thirdImage = StringUtils.normalize(thirdImage);
    }

    public int getIsBind() {
        return isBind;
    }

    /**
     * isBind is an int, not a boolean, so equals compares its exact value, and any two different
     * codes count as unequal.
     */
    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = StringUtils.normalize(email);
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getCityParentID() {
        return cityParentID;
    }

    public void setCityParentID(int cityParentID) {
        this.cityParentID = cityParentID;
    }
}
