/*
 * Holds a longitude and latitude as strings under lng and lat. No range or format check is made.
 */
package com.taltavik.sharp.entity.http;

public class RequestNavOil extends BaseHttpRequest {

    public RequestNavOil(String lng, String lat) {
        super();
        setLng(lng);
        setLat(lat);
    }

    public void setLng(String lng) {
        this.put("lng", lng);
    }

    public void setLat(String lat) {
        this.put("lat", lat);
    }

}
