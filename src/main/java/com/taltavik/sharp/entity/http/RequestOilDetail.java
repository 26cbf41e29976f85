/*
 * Holds a station id under stationId. setOilId writes that key.
 */
package com.taltavik.sharp.entity.http;

public class RequestOilDetail extends BaseHttpRequest {

    public RequestOilDetail(String oilid) {
        super();
        setOilId(oilid);
    }

    public void setOilId(String stationId) {
        this.put("stationId", stationId);
    }

}
