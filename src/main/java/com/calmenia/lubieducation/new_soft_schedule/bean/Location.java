/*
 * Pairs a latitude and a longitude as doubles that cannot change after construction, and gives
 * each one as text through String.valueOf, so 30.5 becomes "30.5". getLonString returns the lng
 * value.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean;

/** A position from the location SDK. */
public class Location {

    private double lat;
    private double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLatString() {
        return String.valueOf(lat);
    }

    public String getLonString() {
        return String.valueOf(lng);
    }
}
