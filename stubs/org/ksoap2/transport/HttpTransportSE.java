// Stand-in for the ksoap2-android library (which no Maven registry serves),
// written from the calls the app makes. Only the members the app uses exist.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** Sends a SOAP envelope by HTTP POST (HttpURLConnection) and parses the reply into the envelope. */
public class HttpTransportSE {
    private static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
    private static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final int TIMEOUT_MS = 20000;

    private final String url;
    /** When true, the request and response XML are printed to System.out. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        boolean soap12 = envelope.version == SoapEnvelope.VER12;
        byte[] request = serialize(envelope, soap12 ? ENV12 : ENV11);
        if (debug) {
            System.out.println("SOAP request to " + url + ":\n" + new String(request, StandardCharsets.UTF_8));
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("User-Agent", "ksoap2-standin");
            if (soap12) {
                conn.setRequestProperty("Content-Type",
                        "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
            } else {
                conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                conn.setRequestProperty("SOAPAction", soapAction);
            }
            conn.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request);
            }

            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] response = in == null ? new byte[0] : readAll(in);
            if (debug) {
                System.out.println("SOAP response (HTTP " + status + "):\n"
                        + new String(response, StandardCharsets.UTF_8));
            }
            try {
                envelope.bodyIn = parse(response);
            } catch (XmlPullParserException | IOException e) {
                if (e instanceof SoapFault || status < 400) {
                    throw e;
                }
                throw new IOException("HTTP " + status + " from " + url, e);
            }
        } finally {
            conn.disconnect();
        }
    }

    // ---- writing ----

    /** A serializer that trims element names, so that e.g. "MySoapHeader " still gives well-formed XML. */
    private static final class TrimmingSerializer extends KXmlSerializer {
        @Override
        public XmlSerializer startTag(String namespace, String name) throws IOException {
            return super.startTag(namespace, name.trim());
        }

        @Override
        public XmlSerializer endTag(String namespace, String name) throws IOException {
            return super.endTag(namespace, name.trim());
        }
    }

    private static byte[] serialize(SoapEnvelope envelope, String envNs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlSerializer xs = new TrimmingSerializer();
        xs.setOutput(bytes, "UTF-8");
        xs.setPrefix("v", envNs);
        xs.startTag(envNs, "Envelope");
        xs.startTag(envNs, "Header");
        if (envelope.headerOut != null) {
            for (Element header : envelope.headerOut) {
                if (header != null) {
                    header.write(xs);
                }
            }
        }
        xs.endTag(envNs, "Header");
        xs.startTag(envNs, "Body");
        if (envelope.bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) envelope.bodyOut;
            boolean dotNet = envelope instanceof SoapSerializationEnvelope
                    && ((SoapSerializationEnvelope) envelope).dotNet;
            String childNs = dotNet ? body.getNamespace() : "";
            xs.startTag(body.getNamespace(), body.getName());
            writeProperties(xs, body, childNs);
            xs.endTag(body.getNamespace(), body.getName());
        } else if (envelope.bodyOut != null) {
            throw new IOException("bodyOut must be a SoapObject, not " + envelope.bodyOut.getClass().getName());
        }
        xs.endTag(envNs, "Body");
        xs.endTag(envNs, "Envelope");
        xs.endDocument();
        return bytes.toByteArray();
    }

    /** One child element per property; nested KvmSerializable values (e.g. SoapObject) recursively. */
    private static void writeProperties(XmlSerializer xs, KvmSerializable obj, String ns) throws IOException {
        Hashtable<Object, Object> unused = new Hashtable<>();
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, unused, info);
            Object value = obj.getProperty(i);
            xs.startTag(ns, info.name);
            if (value instanceof KvmSerializable) {
                writeProperties(xs, (KvmSerializable) value, ns);
            } else if (value != null) {
                xs.text(value.toString());
            }
            xs.endTag(ns, info.name);
        }
    }

    // ---- reading ----

    private static SoapObject parse(byte[] response) throws IOException, XmlPullParserException {
        XmlPullParser p = new KXmlParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(new ByteArrayInputStream(response), null);
        p.nextTag();
        requireEnvelopeTag(p, "Envelope");
        while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) {
            readElement(p); // skips the Header
        }
        requireEnvelopeTag(p, "Body");
        if (p.nextTag() != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("empty SOAP Body", p, null);
        }
        String ns = p.getNamespace();
        String name = p.getName();
        if ("Fault".equals(name) && (ENV12.equals(ns) || ENV11.equals(ns))) {
            throw new SoapFault(readFaultReason(p));
        }
        Object content = readElement(p);
        return content instanceof SoapObject ? (SoapObject) content : new SoapObject(ns, name);
    }

    private static void requireEnvelopeTag(XmlPullParser p, String name) throws XmlPullParserException {
        String ns = p.getNamespace();
        if (p.getEventType() != XmlPullParser.START_TAG || !name.equals(p.getName())
                || !(ENV12.equals(ns) || ENV11.equals(ns))) {
            throw new XmlPullParserException("expected SOAP " + name + " element", p, null);
        }
    }

    /**
     * Reads the element the parser is on up to its end tag: an element with child elements becomes a
     * SoapObject (one property per child, by local name), a leaf element its text ("" if empty).
     */
    private static Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject obj = null;
        StringBuilder text = new StringBuilder();
        String ns = p.getNamespace();
        String name = p.getName();
        while (true) {
            int event = p.next();
            if (event == XmlPullParser.START_TAG) {
                if (obj == null) {
                    obj = new SoapObject(ns, name);
                }
                String childName = p.getName();
                obj.addProperty(childName, readElement(p));
            } else if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (event == XmlPullParser.END_TAG) {
                return obj != null ? obj : text.toString();
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", p, null);
            }
        }
    }

    /** The SOAP 1.2 Reason/Text, or the SOAP 1.1 faultstring, of the Fault the parser is on. */
    private static String readFaultReason(XmlPullParser p) throws IOException, XmlPullParserException {
        Object fault = readElement(p);
        if (fault instanceof SoapObject) {
            SoapObject f = (SoapObject) fault;
            for (int i = 0; i < f.getPropertyCount(); i++) {
                Object part = f.getProperty(i);
                if (part instanceof SoapObject && "Reason".equals(((SoapObject) part).getName())) {
                    SoapObject reason = (SoapObject) part;
                    return reason.getPropertyCount() > 0 ? String.valueOf(reason.getProperty(0)) : "";
                }
            }
            for (int i = 0; i < f.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                f.getPropertyInfo(i, null, info);
                if ("faultstring".equals(info.name)) {
                    return String.valueOf(f.getProperty(i));
                }
            }
        }
        return "SOAP Fault: " + fault;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
