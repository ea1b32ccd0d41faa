/*
 * Carries one location result as plain fields: coordinates, province, city, city code, address
 * text and a success flag. It is serializable through BaseBean and has its own version id.
 */
package com.calmenia.lubieducation.base.bean;

/**
 * 定位结果：经纬度、省市与地址
 */
public class LocationBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Coordinates are kept as strings, so callers must parse them before any numeric use.
     */
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    private String province;
    private String city;
    private String cityCode;
    private String addressInfo;
    /** 1：定位成功，0：定位失败 */
    private int isError;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    /** 与 getAddressInfo 相同 */
    public String getAddrStr() {
        return addressInfo;
    }

    /**
     * An unset flag reads 0, which by the field's convention means a failed fix, so a blank bean
     * counts as a failure.
     */
    public int getIsError() {
        return isError;
    }

    public void setIsError(int isError) {
        this.isError = isError;
    }
}
