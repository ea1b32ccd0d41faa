// Stand-in for CyberLink UPnP's Action: arguments are kept; posting fails, as no device is reachable.
package org.cybergarage.upnp;

import java.util.HashMap;

public class Action {
    private final HashMap<String, String> arguments = new HashMap<String, String>();

    public void setArgumentValue(String name, String value) {
        arguments.put(name, value);
    }

    public void setArgumentValue(String name, int value) {
        setArgumentValue(name, Integer.toString(value));
    }

    public String getArgumentValue(String name) {
        return arguments.get(name);
    }

    public int getArgumentIntegerValue(String name) {
        try {
            return Integer.parseInt(arguments.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sends nothing and always returns false; CyberLink's posts a SOAP request to the device.
     */
    public boolean postControlAction() {
        return false;
    }
}
