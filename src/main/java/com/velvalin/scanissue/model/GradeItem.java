package com.velvalin.scanissue.model;

/**
 * 学段: value is the educational key, name its label
 */
public class GradeItem {

    private int value;
    private String name;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
