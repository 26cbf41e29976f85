/*
 * Holds a page number and a page size of 10, using the same keys and size as RequestFindList.
 */
package com.taltavik.sharp.entity.http;

public class RequestMessage extends BaseHttpRequest {

    public RequestMessage(String page) {
        super();
        setPageNum(page);
        setNumPerPage(String.valueOf(10));
    }

    public void setPageNum(String pageNum) {
        this.put("pageNum", pageNum);
    }

    public void setNumPerPage(String numPerPage) {
        this.put("numPerPage", numPerPage);
    }

}
