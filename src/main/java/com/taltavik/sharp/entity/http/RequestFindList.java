/*
 * Holds a page number and a fixed page size of 10. Both are strings, so page 2 is sent as pageNum
 * "2" with numPerPage "10".
 */
package com.taltavik.sharp.entity.http;

public class RequestFindList extends BaseHttpRequest {

    public RequestFindList(String page) {
        super();
        setPageNum(page);
        setNumPerPage("10");
    }

    public void setPageNum(String pageNum) {
        this.put("pageNum", pageNum);
    }

    public void setNumPerPage(String numPerPage) {
        this.put("numPerPage", numPerPage);
    }

}
