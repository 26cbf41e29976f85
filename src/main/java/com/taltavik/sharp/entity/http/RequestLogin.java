/*
 * Holds login credentials. The account goes under m_account, the same key as in RequestAccount and
 * RequestRealName, and the password goes under password.
 */
package com.taltavik.sharp.entity.http;

public class RequestLogin extends BaseHttpRequest {

    public RequestLogin(String account, String password) {
        super();
        setAccount(account);
        setPassword(password);
    }

    public void setAccount(String account) {
        this.put("m_account", account);
    }

    public void setPassword(String password) {
        this.put("password", password);
    }

}
