/*
 * Wraps a list response made of a status code, a message and a list of testlist items.
 */
package com.taltavik.sharp.entity.http;

import android.text.TextUtils;

import java.util.List;

public class BaseHttpListResult<T> {

    public static final String RETURN_CODE_OK = "ok";

	public static final String RETURN_CODE_FAIL = "fail";


    public String statusCode;

	public String message;

    /**
     * T is not used here. returnData holds testlist items whatever T is given.
     */
    public List<testlist> returnData;


    public static class testlist{
        public String title;
        public String description;
        public String image;
        public String url;
        public String createTime;
    }

    /**
     * Returns true only when statusCode is exactly ok. TextUtils.equals treats a null statusCode
     * as unequal, so a missing code counts as failure.
     */
    public boolean isResultSuccess() {
        return TextUtils.equals(RETURN_CODE_OK, statusCode);
    }

    @Override
	public String toString() {
		return "BaseHttpResult[statusCode='" + statusCode + "',message='"
                + message + "', returnData=" + returnData + "]";
	}
}
