/*
 * Holds a user id under the key user_id, unlike the memberId key used by the other user-id
 * requests here.
 */
package com.taltavik.sharp.entity.http;

public class RequestBalance extends BaseHttpRequest {

    public RequestBalance(String userId) {
        super();
        setUserId(userId);
    }

    public void setUserId(String userId) {
        this.put("user_id", userId);
    }

}
