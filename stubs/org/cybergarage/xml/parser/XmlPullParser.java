// Stand-in for CyberLink's XML parser: builds Node trees with the platform's XmlPullParser (qualified names kept).
package org.cybergarage.xml.parser;

import android.util.Xml;

import org.cybergarage.xml.Node;
import org.cybergarage.xml.ParserException;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;

public class XmlPullParser {
    public Node parse(String xml) throws ParserException {
        try {
            org.xmlpull.v1.XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            ArrayDeque<Node> open = new ArrayDeque<Node>();
            Node root = null;
            for (int event = parser.getEventType(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == org.xmlpull.v1.XmlPullParser.START_TAG) {
                    Node node = new Node(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (open.isEmpty()) {
                        root = node;
                    } else {
                        open.peek().addNode(node);
                    }
                    open.push(node);
                } else if (event == org.xmlpull.v1.XmlPullParser.TEXT && !open.isEmpty()) {
                    open.peek().addValue(parser.getText());
                } else if (event == org.xmlpull.v1.XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
            return root;
        } catch (XmlPullParserException | IOException e) {
            throw new ParserException(e);
        }
    }
}
