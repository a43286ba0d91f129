// Stand-in for the ksoap2-android library (which no Maven registry serves),
// written from the calls the app makes. Only the members the app uses exist.
package org.ksoap2.serialization;

import java.util.Hashtable;

/** An object that exposes its fields as indexed properties for SOAP serialization. */
public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills in info (at least its name and type) for the property at that index. */
    @SuppressWarnings("rawtypes")
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
