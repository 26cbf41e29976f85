/*
 * Holds a paged station query for a member at a location, with the page size fixed at 10.
 */
package com.taltavik.sharp.entity.http;

public class RequestStationList extends BaseHttpRequest {

    public RequestStationList(String memberId, String lng, String lat, String pageNum) {
        super();
        setMemberId(memberId);
        setLng(lng);
        setLat(lat);
        setPageNum(pageNum);
        // The page size is set after the caller's values. Calling setNumPerPage later replaces the
        // 10, so setNumPerPage("20") makes the request ask for 20 per page.
        setNumPerPage(String.valueOf(10));
    }

    public void setMemberId(String memberId) {
        this.put("memberId", memberId);
    }

    public void setLng(String lng) {
        this.put("lng", lng);
    }

    public void setLat(String lat) {
        this.put("lat", lat);
    }

    public void setPageNum(String pageNum) {
        this.put("pageNum", pageNum);
    }

    public void setNumPerPage(String numPerPage) {
        this.put("numPerPage", numPerPage);
    }

}
