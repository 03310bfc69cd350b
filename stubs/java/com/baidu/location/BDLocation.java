// Stand-in for the Baidu location SDK's position fix (com.baidu.location.BDLocation).
package com.baidu.location;

/**
 * Values are set only at construction; the SDK class has setters.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String city;
    private String addrStr;

    public BDLocation(double latitude, double longitude, String city, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
