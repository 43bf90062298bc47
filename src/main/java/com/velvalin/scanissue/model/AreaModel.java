/*
 * Maps one row of the basic_area table for the xUtils database layer. Every field marked @Column
 * is read from and written to the column named in its annotation, while the three @Transient
 * fields exist only in memory. String setters store the output of StringUtils.clean, except
 * setModifyDate and setSortLetters, which store the argument; int setters store the value
 * unchanged. toString prints every field.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 地区表model类
 */
@Table(name = "basic_area")
public class AreaModel implements Serializable {

    /**
     * id
     */
    @Column(column = "id")
    private int id;

    /**
     * 创建时间
     */
    @Column(column = "createDate")
    private String createDate;

    /**
     * 最后修改时间
     */
    @Column(column = "modifyDate")
    private String modifyDate;

    /**
     * 排序号
     */
    @Column(column = "orders")
    private int orders;

    /**
     * 完整名称
     */
    @Column(column = "fullName")
    private String fullName;

    /**
     * 拼音
     */
    @Column(column = "pinYin")
    private String pinYin;

    /**
     * 名称
     */
    @Column(column = "name")
    private String name;

    /**
     * 树状结构
     */
    @Column(column = "treePath")
    private String treePath;

    /**
     * 地区
     */
    @Column(column = "region")
    private int region;

    /**
     * 父地区id
     */
    @Column(column = "parent")
    private int parent;

    /**
     * 区域号
     */
    @Column(column = "areaCode")
    private String areaCode;

    /**
     * 是否为最子级区域
     */
    @Column(column = "isLeaf")
    private int isLeaf;

    /**
     * 状态
     */
    @Column(column = "status")
    private int status;

    /**
     * 搜索排序
     */
    @Column(column = "searchIndex")
    private int searchIndex;

    /**
     * Mapped to column name_bk; its setter cleans the value as setName does.
     */
    @Column(column = "name_bk")
    private String name_bk;


    @Transient
    private String sortLetters;//显示数据拼音的首字母

    @Transient
    private String fullSpell;//拼音全称

    @Transient
    private String firstSpell;//拼音简称


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * createDate is a String, so whatever date text arrives is stored as text after cleaning.
     */
    public void setCreateDate(String createDate) {
        this.createDate = StringUtils.clean(createDate);
    }

    public String getModifyDate() {
        return modifyDate;
    }

    /**
     * Stored as given, unlike createDate, whose setter cleans it.
     */
    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = StringUtils.clean(fullName);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Whatever StringUtils.clean returns for the input is what getName and the name column
        // receive.
        this.name = StringUtils.clean(name);
    }

    public String getTreePath() {
        return treePath;
    }

    public void setTreePath(String treePath) {
        this.treePath = StringUtils.clean(treePath);
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public int getParent() {
        return parent;
    }

    /**
     * Stores the parent's id as an int; an unset parent reads as 0, the int default.
     */
    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = StringUtils.clean(areaCode);
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    /**
     * Held as an int, not a boolean; this class gives its values no meaning beyond the number
     * stored.
     */
    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getPinYin() {
        return pinYin;
    }

    /**
     * Persisted pinyin column, separate from the in-memory fullSpell and firstSpell.
     */
    public void setPinYin(String pinYin) {
        this.pinYin = StringUtils.clean(pinYin);
    }

    public int getSearchIndex() {
        return searchIndex;
    }

    public void setSearchIndex(int searchIndex) {
        this.searchIndex = searchIndex;
    }

    public String getName_bk() {
        return name_bk;
    }

    public void setName_bk(String name_bk) {
        this.name_bk = StringUtils.clean(name_bk);
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Stored as given, while the other two in-memory spellings are cleaned.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getFullSpell() {
        return fullSpell;
    }

    public void setFullSpell(String fullSpell) {
        this.fullSpell = StringUtils.clean(fullSpell);
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = StringUtils.clean(firstSpell);
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, so an unset name prints as
        // name='null'. pinYin is printed after isLeaf rather than in declaration order.
        return "AreaModel{" +
                "id=" + id +
                ", createDate='" + createDate + '\'' +
                ", modifyDate='" + modifyDate + '\'' +
                ", orders=" + orders +
                ", fullName='" + fullName + '\'' +
                ", name='" + name + '\'' +
                ", treePath='" + treePath + '\'' +
                ", region=" + region +
                ", parent=" + parent +
                ", areaCode='" + areaCode + '\'' +
                ", isLeaf=" + isLeaf +
                ", pinYin='" + pinYin + '\'' +
                ", status=" + status +
                ", searchIndex=" + searchIndex +
                ", name_bk='" + name_bk + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", fullSpell='" + fullSpell + '\'' +
                ", firstSpell='" + firstSpell + '\'' +
                '}';
    }
}
