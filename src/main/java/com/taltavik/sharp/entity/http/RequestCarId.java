/*
 * Holds one car id under the key carId, besides the inherited jsonpcallback entry.
 */
package com.taltavik.sharp.entity.http;

public class RequestCarId extends BaseHttpRequest {

    public RequestCarId(String carid) {
        super();
        setCarid(carid);
    }

    public void setCarid(String carid) {
        this.put("carId", carid);
    }

}
