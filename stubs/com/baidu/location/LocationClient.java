// Stand-in for the Baidu Location SDK's LocationClient: the position comes from the system property "lubieducation.location" ("lat,lng", or "lat,lng,province,city" for a fix with that address). When it is set, start() delivers that fix to the listeners on the main thread; when it is not set, the device has no fix and no listener is called.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    static final String LOCATION_PROPERTY = "lubieducation.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        final BDLocation location = readFix();
        if (location == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation readFix() {
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",");
        if (parts.length != 2 && parts.length != 4) {
            return null;
        }
        try {
            return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()),
                    parts.length == 4 ? parts[2].trim() : null, parts.length == 4 ? parts[3].trim() : null);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
