// Stand-in for CyberLink UPnP's AllowedValueRange.
package org.cybergarage.upnp;

public class AllowedValueRange {
    String maximum;

    public String getMaximum() {
        return maximum;
    }
}
