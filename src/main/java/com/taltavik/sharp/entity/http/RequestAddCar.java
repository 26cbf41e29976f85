/*
 * Holds the parameters for adding a car: member id, car number and car type, under memberId,
 * carNumber and carType. Calling a setter again replaces its key's value.
 */
package com.taltavik.sharp.entity.http;

public class RequestAddCar extends BaseHttpRequest {

    public RequestAddCar(String userid, String plate, String type) {
        super();
        setUserId(userid);
        setPlate(plate);
        setType(type);
    }

    public void setUserId(String userId) {
        this.put("memberId", userId);
    }

    public void setPlate(String plate) {
        this.put("carNumber", plate);
    }

    public void setType(String type) {
        this.put("carType", type);
    }

}
