package com.amap.api.services.help;

/**
 * Stand-in for the AMap SDK, which cannot be had here: the words typed so far and an optional
 * city.
 */
public class InputtipsQuery {

    final String keyword;
    final String city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /**
     * true: only places in the query's city.
     */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
