// Stand-in for the ksoap2-android library (which no Maven registry serves),
// written from the calls the app makes. Only the members the app uses exist.
package org.ksoap2.serialization;

/** Name and type of one property of a KvmSerializable. */
public class PropertyInfo {
    @SuppressWarnings("rawtypes")
    public static final Class STRING_CLASS = String.class;

    public String name;
    public Object type;
}
