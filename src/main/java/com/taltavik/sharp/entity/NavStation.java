/*
 * Holds a view radius and a list of stations. Each station has an id, coordinates as strings,
 * address, name, icon and an int collaborate value.
 */
package com.taltavik.sharp.entity;

import java.io.Serializable;
import java.util.List;

public class NavStation {
    public String view_radius;
    public List<StationList> stationList;

    /**
     * Only this nested type is Serializable, so a single station can be serialized but the
     * NavStation wrapper cannot.
     */
    public static class StationList implements Serializable{
        public int oilstation_id;
        public String oilstation_latitude;
        public String oilstation_longitude;
        public String oilstation_address;
        public String oilstation_name;
        public String oilstation_icon;
        public int collaborate;

    }
}
