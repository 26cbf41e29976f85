/*
 * Holds login data: member id, account, head picture and real name.
 */
package com.taltavik.sharp.entity;

public class Login {
    public String memberId;
    public String account;
    public String picHead;
    public String realName;

}
