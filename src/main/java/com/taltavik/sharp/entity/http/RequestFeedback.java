/*
 * Holds feedback content and a member id under content and memberId. The constructor takes content
 * first, then memberId.
 */
package com.taltavik.sharp.entity.http;

public class RequestFeedback extends BaseHttpRequest {

    public RequestFeedback(String content, String memberId) {
        super();
        setMemberId(memberId);
        setContent(content);
    }

    public void setContent(String content) {
        this.put("content", content);
    }

    public void setMemberId(String memberId) {
        this.put("memberId", memberId);
    }

}
