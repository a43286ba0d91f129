// Stand-in for the ksoap2-android library (which no Maven registry serves),
// written from the calls the app makes. Only the members the app uses exist.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** An envelope whose body is a SoapObject. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** When true, the request's parameter elements are written in the method's namespace (.NET style). */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the response body object, or null if there is none. */
    public Object getResponse() {
        if (bodyIn instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyIn;
            return body.getPropertyCount() > 0 ? body.getProperty(0) : null;
        }
        return null;
    }
}
