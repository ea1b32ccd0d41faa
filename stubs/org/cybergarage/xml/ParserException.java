// Stand-in for CyberLink's XML ParserException.
package org.cybergarage.xml;

public class ParserException extends Exception {
    public ParserException(Throwable cause) {
        super(cause);
    }
}
