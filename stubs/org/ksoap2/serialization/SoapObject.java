// Stand-in for the ksoap2-android library (which no Maven registry serves),
// written from the calls the app makes. Only the members the app uses exist.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** A named element in a namespace with an ordered list of named properties. */
public class SoapObject implements KvmSerializable {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Appends a property (a String, a number, a nested SoapObject, or null); returns this. */
    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** The value of the first property with that name; throws RuntimeException if there is none. */
    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return values.get(i);
    }

    @Override
    public Object getProperty(int index) {
        return values.get(index);
    }

    @Override
    public void setProperty(int index, Object value) {
        values.set(index, value);
    }

    /** Sets info's name to the property's name and its type to the value's class (String if null). */
    @Override
    @SuppressWarnings("rawtypes")
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        Object value = values.get(index);
        info.name = names.get(index);
        info.type = value == null ? PropertyInfo.STRING_CLASS : value.getClass();
    }

    @Override
    public int getPropertyCount() {
        return values.size();
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < names.size(); i++) {
            sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
