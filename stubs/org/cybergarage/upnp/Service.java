// Stand-in for CyberLink UPnP's Service.
package org.cybergarage.upnp;

import java.util.HashMap;

public class Service {
    String sid;
    final HashMap<String, Action> actions = new HashMap<String, Action>();
    final ServiceStateTable stateTable = new ServiceStateTable();

    public String getSID() {
        return sid;
    }

    public Action getAction(String name) {
        return actions.get(name);
    }

    public ServiceStateTable getServiceStateTable() {
        return stateTable;
    }
}
