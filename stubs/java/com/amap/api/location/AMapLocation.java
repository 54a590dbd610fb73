/*
 * One fix, built only inside this package. Unlike the AMap SDK, which reports each fix's real
 * outcome, this stub always gives error code 0, "success", GPS type and 10 m accuracy.
 */
package com.amap.api.location;

/**
 * Stand-in for the AMap SDK, which cannot be had here: one location fix. Error code 0 is a good
 * fix.
 */
public class AMapLocation {

    /**
     * GPS fix, the SDK's LOCATION_TYPE_GPS
     */
    static final int LOCATION_TYPE_GPS = 1;

    private final double latitude;
    private final double longitude;
    private final long time;
    String country = "";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String streetNum = "";
    String cityCode = "";
    String adCode = "";
    String address = "";

    AMapLocation(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public int getLocationType() {
        return LOCATION_TYPE_GPS;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Accuracy in metres.
     */
    public float getAccuracy() {
        return 10f;
    }

    public long getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
