/*
 * Holds a member id, station id and type under memberId, stationId and myStationType. The type is
 * not checked here and is stored as given.
 */
package com.taltavik.sharp.entity.http;

public class RequestMyStation extends BaseHttpRequest {

    public RequestMyStation(String userid, String stationID, String type) {
        super();
        setUserId(userid);
        setStationId(stationID);
        setType(type);
    }

    public void setUserId(String userId) {
        this.put("memberId", userId);
    }

    public void setStationId(String stationId) {
        this.put("stationId", stationId);
    }

    public void setType(String type) {
        this.put("myStationType", type);
    }

}
