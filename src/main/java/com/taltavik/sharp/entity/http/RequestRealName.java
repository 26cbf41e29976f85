/*
 * Holds account-creation parameters: phone, password, password confirmation, car type and car
 * number. A longer constructor also sets m_realname, province_citys and m_xingshizheng. Each value
 * is stored as given.
 */
package com.taltavik.sharp.entity.http;

public class RequestRealName extends BaseHttpRequest {

    /**
     * The full form sets all eight keys, for example a phone, two passwords, a name, a region
     * string, an m_xingshizheng value, a car type and a car number.
     */
    public RequestRealName(String phone, String password, String password_crf, String m_realname, String province_citys, String m_xingshizheng, String car_type, String car_number) {
        super();
        setPhone(phone);
        setPassword(password);
        setPasswordCrf(password_crf);
        setRealname(m_realname);
        setCity(province_citys);
        setDriveCard(m_xingshizheng);
        setCarType(car_type);
        setCarNum(car_number);
    }

    /**
     * The short form leaves m_realname, province_citys and m_xingshizheng out of the map entirely
     * instead of setting them empty. A caller that needs those keys must use the full form or call
     * their setters.
     */
    public RequestRealName(String phone, String password, String password_crf, String car_type, String car_number) {
        super();
        setPhone(phone);
        setPassword(password);
        setPasswordCrf(password_crf);
        setCarType(car_type);
        setCarNum(car_number);
    }

    /**
     * The phone number is stored under m_account, the same key that RequestLogin uses for the
     * account.
     */
    public void setPhone(String phone) {
        this.put("m_account", phone);
    }

    public void setPassword(String password) {
        this.put("password", password);
    }

    /**
     * The confirmation is stored as given. This class does not compare it with the password.
     */
    public void setPasswordCrf(String password_crf) {
        this.put("password_crf", password_crf);
    }

    public void setRealname(String m_realname) {
        this.put("m_realname", m_realname);
    }

    public void setCity(String province_citys) {
        this.put("province_citys", province_citys);
    }

    public void setDriveCard(String m_xingshizheng) {
        this.put("m_xingshizheng", m_xingshizheng);
    }

    public void setCarType(String car_type) {
        this.put("car_type", car_type);
    }

    public void setCarNum(String car_number) {
        this.put("car_number", car_number);
    }

}
