/*
 * Holds the fields of a WeChat payment request and extends BaseEntity.
 */
package com.taltavik.sharp.entity;

import com.google.gson.annotations.SerializedName;

public class WXPay extends BaseEntity {

	public String appid;
	public String partnerid;
	public String prepayid;
	/**
	 * package is a Java keyword, so the JSON key package is read into packag.
	 */
	@SerializedName("package") public String packag;
	public String noncestr;
	public String timestamp;
	public String sign;
}
