/*
 * Holds one profile change: which item to set, its new value and the member id, under item, value
 * and memberId. A map holds one item key, so changing several fields takes several requests.
 */
package com.taltavik.sharp.entity.http;

public class RequestPersonalSetting extends BaseHttpRequest {

    public RequestPersonalSetting(String userid, String item, String value) {
        super();
        setItem(item);
        setUserId(userid);
        setValue(value);
    }

    public void setItem(String item) {
        this.put("item", item);
    }

    public void setUserId(String userId) {
        this.put("memberId", userId);
    }

    public void setValue(String value) {
        this.put("value", value);
    }

}
