// Stand-in for the Baidu location SDK's fix: position, province and city.
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    String province;
    String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
