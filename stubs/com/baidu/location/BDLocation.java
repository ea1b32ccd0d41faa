// Stand-in for the Baidu Location SDK's fix: position and time only (no reverse-geocoded address is available).
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String time;

    BDLocation(double latitude, double longitude, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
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
        return null;
    }

    public String getCity() {
        return null;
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
