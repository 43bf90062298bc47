/*
 * Describes one school row for xUtils' DbUtils: @Table maps the class to the school_1 table and
 * each @Column field to the named column, while the three @Transient spelling fields live only in
 * memory for pinyin sorting and search. Every String setter passes its value through
 * StringUtils.normalize before storing it, and the int setters store values as given. Ids for
 * county, city and province are held alongside the mapped fields but carry no @Column annotation.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "school_1")
public class SchoolModel implements Serializable {
    @Column(column = "id")
    private int    id;
    @Column(column = "name")
    private String name;
    @Column(column = "type")
    private int    type;
    @Column(column = "first_letter")
    private String first_letter;
    @Column(column = "status")
    private int    status;
    @Column(column = "create_time")
    private String create_time;
    @Transient
    private String sortLetters; // 显示数据拼音的首字母
    @Transient
    private String fullSpell;// 全拼
    @Transient
    private String firstSpell;// 首字母
    private int    county_id;
    private int    city_id;
    private int    province_id;

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getCounty_id() {
        return county_id;
    }

    public void setCounty_id(int county_id) {
        this.county_id = county_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = StringUtils.normalize(first_letter);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = StringUtils.normalize(create_time);
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = StringUtils.normalize(sortLetters);
    }

    public String getFullSpell() {
        return fullSpell;
    }

    public void setFullSpell(String fullSpell) {
        this.fullSpell = StringUtils.normalize(fullSpell);
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = StringUtils.normalize(firstSpell);
    }

    /**
     * Lists every field, including the transient spellings and the region ids, and wraps each
     * String in single quotes; a null String prints as 'null' inside those quotes.
     */
    @Override
    public String toString() {
        return "SchoolModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", first_letter='" + first_letter + '\'' +
                ", status=" + status +
                ", create_time='" + create_time + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", fullSpell='" + fullSpell + '\'' +
                ", firstSpell='" + firstSpell + '\'' +
                ", county_id=" + county_id +
                ", city_id=" + city_id +
                ", province_id=" + province_id +
                '}';
    }
}
