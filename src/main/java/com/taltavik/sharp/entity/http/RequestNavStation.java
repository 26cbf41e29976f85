/*
 * Uses the same keys as RequestNavOil. The constructor takes lng before lat but sets lat first,
 * which makes no difference to the map.
 */
package com.taltavik.sharp.entity.http;

public class RequestNavStation extends BaseHttpRequest {

    public RequestNavStation(String lng, String lat) {
        super();
        setLat(lat);
        setLng(lng);
    }

    public void setLng(String lng) {
        this.put("lng", lng);
    }

    public void setLat(String lat) {
        this.put("lat", lat);
    }

}
