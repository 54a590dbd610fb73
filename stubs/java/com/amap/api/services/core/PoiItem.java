package com.amap.api.services.core;

/**
 * Stand-in for the AMap SDK, which cannot be had here: one place from StandInMap. Distance is -1
 * and direction empty unless the search had a center.
 */
public class PoiItem {

    private final String title;
    private final String typeDes;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String cityCode;
    private final String adCode;
    private int distance = -1;
    private String direction = "";

    PoiItem(String title, String typeDes, String snippet, LatLonPoint latLonPoint, String provinceName,
            String cityName, String adName, String cityCode, String adCode) {
        this.title = title;
        this.typeDes = typeDes;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Whether the place lies in city, given as a name, city code or ad code; an empty city
     * matches everywhere.
     */
    public boolean inCity(String city) {
        return city == null || city.isEmpty() || city.equals(cityName) || city.equals(cityCode)
                || city.equals(adCode) || cityName.startsWith(city);
    }
}
