/*
 * Wraps a response made of a status code, a message and a list of T.
 */
package com.taltavik.sharp.entity.http;

import android.text.TextUtils;

import java.util.List;

public class BaseHttpResult<T> {

	public static final String RETURN_CODE_OK = "ok";

	public static final String RETURN_CODE_FAIL = "fail";


	public String statusCode;

	public String message;

	public List<T> returnData;



	/**
	 * Returns true only for the exact code ok. A null code, fail or any other value gives false.
	 */
	public boolean isResultSuccess() {
		return TextUtils.equals(RETURN_CODE_OK, statusCode);
	}

	@Override
	public String toString() {
		return "BaseHttpResult{" +
				"statusCode='" + statusCode + '\'' +
				", message ='" + message + '\'' +
				", returnData=" + returnData +
				'}';
	}
}
