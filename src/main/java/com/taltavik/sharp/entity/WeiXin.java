/*
 * Has the same fields and package-to-packag mapping as WXPay, and also extends BaseEntity.
 */
package com.taltavik.sharp.entity;

import com.google.gson.annotations.SerializedName;

public class WeiXin extends BaseEntity {

	public String appid;
	public String partnerid;
	public String prepayid;
	@SerializedName("package") public String packag;
	public String noncestr;
	public String timestamp;
	public String sign;
}
