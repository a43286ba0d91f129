/*
 * Checks the index-based property access of AddDoctorsInfo: every index up to getPropertyCount
 * names a distinct String property. That property is backed by the public field of the same name,
 * and reading the field or the index gives back what setProperty stored.
 */
package com.example.administrator.polarisrehab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.junit.Test;
import org.ksoap2.serialization.PropertyInfo;

public class AddDoctorsInfoTest {

    @Test
    public void eachIndexReadsAndWritesTheFieldOfItsName() throws Exception {
        AddDoctorsInfo info = new AddDoctorsInfo();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < info.getPropertyCount(); i++) {
            info.setProperty(i, "value" + i);
            PropertyInfo property = new PropertyInfo();
            info.getPropertyInfo(i, new Hashtable(), property);
            assertEquals(PropertyInfo.STRING_CLASS, property.type);
            names.add(property.name);
            // getField finds only public fields, so every property name must match a public field
            // exactly.
            assertEquals("value" + i, AddDoctorsInfo.class.getField(property.name).get(info));
            assertEquals("value" + i, info.getProperty(i));
        }
        assertEquals("every field has its own index", 14, names.size());
        // Index 14 is one past the last, and the test requires null there rather than an
        // exception.
        assertNull(info.getProperty(14));
    }
}
