// Stand-in for CyberLink UPnP's ServiceStateTable.
package org.cybergarage.upnp;

import java.util.ArrayList;

public class ServiceStateTable extends ArrayList<StateVariable> {
    public StateVariable getStateVariable(int n) {
        return get(n);
    }
}
