// Stand-in for the Baidu Map SDK's MapPoi (a tapped point of interest; the plain stand-in map reports no taps).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    LatLng position;

    public LatLng getPosition() {
        return position;
    }
}
