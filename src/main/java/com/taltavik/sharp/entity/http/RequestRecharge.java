/*
 * Holds a recharge order: fuel card, province, city, amount to pay, total, member id and a
 * customer value, each under its own string key.
 */
package com.taltavik.sharp.entity.http;

public class RequestRecharge extends BaseHttpRequest {

    /**
     * UserId is stored under memberId. Both prices stay strings and are not parsed or compared, so
     * payprice "95.00" and totalprice "100.00" are sent exactly as the caller formatted them. A
     * null argument is stored as a null value, not left out.
     */
    public RequestRecharge(String fuelCard, String province, String city, String payprice, String totalprice, String UserId, String customer) {
        super();
        setFuelcard(fuelCard);
        setProvince(province);
        setCity(city);
        setPayprice(payprice);
        setTotalprice(totalprice);
        setMemberId(UserId);
        setCustomer(customer);
    }

    public void setPayprice(String payprice) {
        this.put("payprice", payprice);
    }

    public void setProvince(String province) {
        this.put("province", province);
    }

    public void setCity(String city) {
        this.put("city", city);
    }

    public void setFuelcard(String fuelcard) {
        this.put("fuelcard", fuelcard);
    }

    public void setTotalprice(String totalprice) {
        this.put("totalprice", totalprice);
    }

    public void setMemberId(String memberId) {
        this.put("memberId", memberId);
    }

    public void setCustomer(String customer) {
        this.put("customer", customer);
    }

}
