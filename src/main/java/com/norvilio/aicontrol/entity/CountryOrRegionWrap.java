/*
 * Holds a list of countries or regions together with an integer version number, as plain settable
 * fields.
 */
package com.norvilio.aicontrol.entity;

import java.util.List;

public class CountryOrRegionWrap {

    private int version;

    private List<CountryOrRegion> data;

    public List<CountryOrRegion> getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public void setData(List<CountryOrRegion> data) {
        this.data = data;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
