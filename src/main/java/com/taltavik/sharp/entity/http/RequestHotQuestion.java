/*
 * Holds a single kind value under the key kind.
 */
package com.taltavik.sharp.entity.http;

public class RequestHotQuestion extends BaseHttpRequest {

    public RequestHotQuestion(String kind) {
        super();
        setKind(kind);
    }

    public void setKind(String kind) {
        this.put("kind", kind);
    }

}
