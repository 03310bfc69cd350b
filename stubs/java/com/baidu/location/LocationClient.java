// Stand-in for the Baidu location SDK's client (the GPS device): one fix from system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/*
 * start() delivers one BDLocation on the main thread. Position comes from the system properties
 * hyshop.location.lat / .lng / .city / .address; city and address only when the option asks for
 * the address.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    // The stand-in runs no location service, so there is nothing to stop.
    public void stop() {
    }

    public void start() {
        double lat = Double.parseDouble(System.getProperty("hyshop.location.lat", "45.75"));
        double lng = Double.parseDouble(System.getProperty("hyshop.location.lng", "126.65"));
        String city = option.isNeedAddress ? System.getProperty("hyshop.location.city", "哈尔滨市") : null;
        String address = option.isNeedAddress
                ? System.getProperty("hyshop.location.address", "黑龙江省哈尔滨市南岗区中山路") : null;
        final BDLocation location = new BDLocation(lat, lng, city, address);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
