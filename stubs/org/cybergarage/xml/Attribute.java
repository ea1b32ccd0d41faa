// Stand-in for CyberLink's XML Attribute.
package org.cybergarage.xml;

public class Attribute {
    final String name;
    final String value;

    Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
