/*
 * Holds a status code, a message and a list of T, with no success check.
 */
package com.taltavik.sharp.entity.http;

import java.util.List;

public class BaseResult<T>{
    public String statusCode;
    public String message;
    public List<T> returnData;
}
