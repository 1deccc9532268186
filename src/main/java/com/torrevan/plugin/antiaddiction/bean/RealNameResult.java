/*
 * A plain mutable holder with a setter per field. Unlike InitBean, its status is a number and it
 * carries an age instead of a birthday.
 */
package com.torrevan.plugin.antiaddiction.bean;

/**
 * Real-name answer given to the game: status 1 verified, 0 not.
 */
public class RealNameResult {

    private int realNameStatus;

    private String realNameId;

    /**
     * Age in years; it stays 0 unless set.
     */
    private int age;

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
