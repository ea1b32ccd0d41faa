// Stand-in for CyberLink UPnP's event listener.
package org.cybergarage.upnp.event;

public interface EventListener {
    void eventNotifyReceived(String uuid, long seq, String varName, String value);
}
