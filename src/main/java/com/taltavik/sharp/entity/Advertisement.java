/*
 * Holds one banner or advertisement record as public fields for Gson to fill. It is Serializable
 * with a fixed serialVersionUID.
 */
package com.taltavik.sharp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Advertisement implements Serializable {

	private static final long serialVersionUID = -5296344762006011439L;

	public String type;
	@SerializedName("info_cate_id") public String infoCateId;
	public String creator;
	public String sort;
	/**
	 * The JSON keys bannerId and bannerName fill snake_case fields, while info_cate_id and
	 * update_by fill camelCase ones. The annotated name, not the field name, must match the JSON
	 * key.
	 */
	@SerializedName("bannerId") public String banner_id;
	public String descrip;
	@SerializedName("update_by") public String updateBy;
	@SerializedName("bannerName") public String banner_name;
	@SerializedName("img") public String img;
	public String url;
	public String state;
}
