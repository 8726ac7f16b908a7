package com.zennorel.news.common.index;

/**
 * Reply of the get_country call: the country code for the device's location.
 */
public class CountryBean {

    private String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
