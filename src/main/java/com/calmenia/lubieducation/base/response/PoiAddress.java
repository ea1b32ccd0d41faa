/*
 * Reply to a place search: a status string and a list of places, each with a name, an address and
 * a latitude/longitude pair. It also inherits the int key field from the third-party base reply.
 * Every value is read-only here.
 */
package com.calmenia.lubieducation.base.response;

import java.io.Serializable;
import java.util.List;

/**
 * 地图地点检索应答：status 为 "0" 时 results 为地点列表
 */
public class PoiAddress extends ThirdBaseResponse {

    private static final long serialVersionUID = 1L;

    private String status;
    private List<Results> results;

    public String getStatus() {
        return status;
    }

    public List<Results> getResults() {
        return results;
    }

    /** 地点 */
    public static class Results implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String address;
        private Location location;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public Location getLocation() {
            return location;
        }
    }

    /** 经纬度 */
    public static class Location implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Latitude and longitude stay strings; callers must parse them before doing any
         * arithmetic.
         */
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
