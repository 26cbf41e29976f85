/*
 * Holds one station's coordinates, name, address, facility and image arrays, and a price pair for
 * each of four fuel grades.
 */
package com.taltavik.sharp.entity;

public class StationDetail {
	public String lng;
	public String lat;
	public String name;
	public String address;
	public OilPrice oilPrice;
	public String[] facilities;
	public String[] imgs;

	/**
	 * Each of the four grade classes holds the same price and discountPrice strings. Because they
	 * are separate types, code cannot handle them through one common type.
	 */
	public static class OilPrice {
		public Youhao0 youhao0;
		public Youhao92 youhao92;
		public Youhao95 youhao95;
		public Youhao98 youhao98;
	}

	public static class Youhao0 {
		public String price;
		public String discountPrice;
	}

	public static class Youhao92 {
		public String price;
		public String discountPrice;
	}

	public static class Youhao95 {
		public String price;
		public String discountPrice;
	}

	public static class Youhao98 {
		public String price;
		public String discountPrice;
	}
}
