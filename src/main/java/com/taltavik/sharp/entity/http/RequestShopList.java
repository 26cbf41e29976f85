/*
 * Holds a paged shop search: city, coordinates, sort order, category and keywords, with the page
 * size fixed at 10.
 */
package com.taltavik.sharp.entity.http;

public class RequestShopList extends BaseHttpRequest {

    /**
     * Callers must follow this parameter order (city, lng, lat, pageNum, order, cate, keywords).
     * The order of the set calls does not matter, since HashMap keeps no insertion order. A null
     * keyword is stored as a null value, not dropped.
     */
    public RequestShopList(String city, String lng, String lat, String pageNum, String order, String cate, String keywords) {
        super();
        setLng(lng);
        setLat(lat);
        setCity(city);
        setOrder(order);
        setCate(cate);
        setKeywords(keywords);
        setPageNum(pageNum);
        setNumPerPage(String.valueOf(10));
    }

    public void setCate(String cate) {
        this.put("cate", cate);
    }

    public void setLng(String lng) {
        this.put("lng", lng);
    }

    public void setLat(String lat) {
        this.put("lat", lat);
    }

    public void setCity(String city) {
        this.put("city", city);
    }

    public void setOrder(String order) {
        this.put("order", order);
    }

    public void setKeywords(String keywords) {
        this.put("keywords", keywords);
    }

    public void setPageNum(String pageNum) {
        this.put("pageNum", pageNum);
    }

    public void setNumPerPage(String numPerPage) {
        this.put("numPerPage", numPerPage);
    }

}
