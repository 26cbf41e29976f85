/*
 * Extends BaseEntity and holds a home station, a company station and a list of station entries.
 */
package com.taltavik.sharp.entity;

import java.util.List;

public class StationList extends BaseEntity {

	public Home stationHome;

	public List<StationListData> stationList;

	public Company stationCompany;

	/**
	 * Here stationId is an int, but it is a String in Home and Company, so comparing them needs a
	 * conversion. The distance is also kept as text.
	 */
	public static class StationListData{
		public String address;
		public String ico;
		public String[] facilities;
		public String name;
		public int orderCount;
		public int stationId;
		public String distance;
	}

	public static class Home{
		public String lat;
		public String lng;
		public String name;
		public String stationId;
	}

	public static class Company{
		public String lat;
		public String lng;
		public String name;
		public String stationId;
	}
}
