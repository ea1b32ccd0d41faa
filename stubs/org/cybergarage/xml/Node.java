// Stand-in for CyberLink's XML Node: an element with its attributes, text value and child elements.
package org.cybergarage.xml;

import java.util.ArrayList;
import java.util.List;

public class Node {
    final String name;
    String value = "";
    final List<Attribute> attributes = new ArrayList<Attribute>();
    final List<Node> children = new ArrayList<Node>();

    public Node(String name) {
        this.name = name;
    }

    public void addNode(Node child) {
        children.add(child);
    }

    public void addValue(String text) {
        value += text;
    }

    /**
     * Always appends, so a repeated name keeps its first value for getAttribute; CyberLink's Node
     * overwrites the existing attribute's value instead.
     */
    public void setAttribute(String name, String value) {
        attributes.add(new Attribute(name, value));
    }

    public String getValue() {
        return value;
    }

    public Node getNode(int index) {
        return children.get(index);
    }

    public Node getNode(String name) {
        for (Node child : children) {
            if (child.name.equals(name)) {
                return child;
            }
        }
        return null;
    }

    public Attribute getAttribute(String name) {
        for (Attribute attribute : attributes) {
            if (attribute.name.equals(name)) {
                return attribute;
            }
        }
        return null;
    }
}
