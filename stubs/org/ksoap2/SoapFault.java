// Stand-in for the ksoap2-android library (which no Maven registry serves),
// written from the calls the app makes. Only the members the app uses exist.
package org.ksoap2;

import java.io.IOException;

/** Thrown by the transport when the service answers with a SOAP Fault; the message is the fault reason. */
public class SoapFault extends IOException {
    private static final long serialVersionUID = 1L;

    public SoapFault(String reason) {
        super(reason);
    }
}
