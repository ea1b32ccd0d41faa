// Stand-in for the Baidu Location SDK's fix: position and time, and the province and city when the setting gives them (no other address parts).
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String time;
    private final String province;
    private final String city;

    BDLocation(double latitude, double longitude, String time, String province, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.province = province;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public String getCityCode() {
        return null;
    }
}
