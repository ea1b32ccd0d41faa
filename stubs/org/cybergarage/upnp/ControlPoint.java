// Stand-in for CyberLink UPnP's ControlPoint: no UPnP network is reachable, so a search finds no device (TV cast has no target).
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.event.EventListener;

import java.util.ArrayList;
import java.util.List;

public class ControlPoint {
    private final List<DeviceChangeListener> deviceListeners = new ArrayList<DeviceChangeListener>();
    private final List<EventListener> eventListeners = new ArrayList<EventListener>();

    public boolean start() {
        return true;
    }

    public void stop() {
    }

    /** Sends a search; no device ever answers, so no listener is told of one. */
    public void search() {
    }

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        deviceListeners.add(listener);
    }

    public void removeDeviceChangeListener(DeviceChangeListener listener) {
        deviceListeners.remove(listener);
    }

    public void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        eventListeners.remove(listener);
    }

    /** No device was found, so no service can be subscribed to. */
    public boolean subscribe(Service service) {
        return false;
    }

    public boolean unsubscribe(Service service) {
        return false;
    }
}
