/*
 * Records one search term with a save time; the int id and the start and stop times are held but
 * have no accessors in this class.
 */
package com.calmenia.lubieducation.softschedule.bean;

/** Search history of public resources. */
public class ResourceSearchHistoryBean {

    private int id;
    private String searchName;
    private String savetime;
    private String startTime;
    private String stopTime;

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }

}
