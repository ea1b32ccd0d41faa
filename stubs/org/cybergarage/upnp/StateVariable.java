// Stand-in for CyberLink UPnP's StateVariable.
package org.cybergarage.upnp;

public class StateVariable {
    String name;
    AllowedValueRange allowedValueRange;

    public String getName() {
        return name;
    }

    public AllowedValueRange getAllowedValueRange() {
        return allowedValueRange;
    }
}
