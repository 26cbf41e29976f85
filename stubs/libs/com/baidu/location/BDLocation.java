// Stand-in for the Baidu location SDK's fix: position, province, city, address and whether the fix succeeded.
package com.baidu.location;

public class BDLocation {

    /** locType of a fix that was made */
    public static final int TypeNetWorkLocation = 161;
    /** locType of a failed fix: no position, no city */
    public static final int TypeServerError = 167;

    private double latitude;
    private double longitude;
    String province;
    String city;
    String addrStr;
    int locType = TypeServerError;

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

    public String getAddrStr() {
        return addrStr;
    }

    public int getLocType() {
        return locType;
    }
}
