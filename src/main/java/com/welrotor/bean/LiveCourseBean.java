/*
 * Holds one live course as flat strings: addresses, title, status, lecturer name and portrait,
 * times, price, purchase state, city, introduction link, pay type, integral and a VIP flag. It
 * implements Serializable directly and declares no serialVersionUID, so its serialization version
 * is computed from the class shape and changes when fields are added or removed. Several values
 * exist twice under camelCase and snake_case names, such as liveType and live_type or startTime
 * and start_time; these are independent fields with their own accessors and are never synced.
 * Every field starts as null.
 */
package com.welrotor.bean;

import java.io.Serializable;

public class LiveCourseBean implements Serializable {

    private String id;

    private String pullFlowAddress;

    private String courseTitle;

    private String courseStatus;

    private String fullName;

    /**
     * Separate from start_time below; setting one leaves the other unchanged.
     */
    private String startTime;

    private String headPortrait;

    private String time;

    /**
     * Price is kept as text, so any numeric use needs parsing by the caller.
     */
    private String coursePrice;

    private String purchaseStatus;

    private String cityName;

    private String introduceUrl;

    /**
     * Stored as plain text; nothing here limits it to a fixed set of values.
     */
    private String canpayType;

    private String accountId;

    /**
     * Independent of live_type; code that reads one must be fed through the setter of the same
     * name.
     */
    private String liveType;

    private String start_time;

    /**
     * Stored as text like the other time fields; no comparison with start_time or stop_time
     * happens in this class.
     */
    private String current_time;

    private String live_type;

    private String live_orientation;

    private String course_subheading;

    private String stop_time;

    /**
     * Kept as a string like the price; no conversion is done here.
     */
    private String integral;

    /**
     * A string rather than a boolean; this class does not interpret its value.
     */
    private String vipIsFree;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getPullFlowAddress() {
        return pullFlowAddress;
    }

    public void setPullFlowAddress(String pullFlowAddress) {
        this.pullFlowAddress = pullFlowAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(String purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public String getCanpayType() {
        return canpayType;
    }

    public void setCanpayType(String canpayType) {
        this.canpayType = canpayType;
    }

    /**
     * Returns start_time only; it never falls back to startTime when this field is null.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    /**
     * Reads live_type, not liveType; the two can hold different values at the same time.
     */
    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getLive_orientation() {
        return live_orientation;
    }

    public void setLive_orientation(String live_orientation) {
        this.live_orientation = live_orientation;
    }

    public String getCourse_subheading() {
        return course_subheading;
    }

    public void setCourse_subheading(String course_subheading) {
        this.course_subheading = course_subheading;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getVipIsFree() {
        return vipIsFree;
    }

    public void setVipIsFree(String vipIsFree) {
        this.vipIsFree = vipIsFree;
    }
}
