/*
 * Holds only a member id under memberId, plus the inherited jsonpcallback entry.
 */
package com.taltavik.sharp.entity.http;

public class RequestUserid extends BaseHttpRequest {

    public RequestUserid(String userid) {
        super();
        setUserId(userid);
    }

    public void setUserId(String userId) {
        this.put("memberId", userId);
    }

}
