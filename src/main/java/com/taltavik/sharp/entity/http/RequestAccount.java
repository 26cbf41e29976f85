/*
 * Holds an account under the key m_account, plus the inherited jsonpcallback entry.
 */
package com.taltavik.sharp.entity.http;

public class RequestAccount extends BaseHttpRequest {

    public RequestAccount(String m_account) {
        super();
        setAccount(m_account);
    }

    public void setAccount(String account) {
        this.put("m_account", account);
    }

}
