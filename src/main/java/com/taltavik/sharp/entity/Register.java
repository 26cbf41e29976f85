/*
 * Holds the member id, account and real name of a registered user.
 */
package com.taltavik.sharp.entity;

public class Register {
    public String memberId;
    public String account;
    public String realName;

}
