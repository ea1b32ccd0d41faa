// Stand-in for CyberLink UPnP's Device (the stand-in ControlPoint never finds one).
package org.cybergarage.upnp;

import java.util.HashMap;

public class Device {
    String udn;
    String deviceType;
    String friendlyName;
    final HashMap<String, Service> services = new HashMap<String, Service>();

    public String getUDN() {
        return udn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public Service getService(String serviceType) {
        return services.get(serviceType);
    }
}
