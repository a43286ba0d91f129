// Stand-in for the ksoap2-android library (which no Maven registry serves),
// written from the calls the app makes. Only the members the app uses exist.
package org.ksoap2;

import org.kxml2.kdom.Element;

/** A SOAP envelope: header elements and body objects going out and coming in. */
public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    /** Header elements written into the request's Header (may be null). */
    public Element[] headerOut;
    /** The request body object (a SoapObject). */
    public Object bodyOut;
    /** The parsed response body object (a SoapObject), set by the transport. */
    public Object bodyIn;
    /** One of VER10, VER11, VER12. */
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
