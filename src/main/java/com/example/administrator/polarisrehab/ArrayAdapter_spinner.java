/*
 * Builds a spinner adapter over a fixed array of labels, using the platform's stock layouts for
 * the closed item and for the rows of the opened list.
 */
package com.example.administrator.polarisrehab;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The attention screen's spinner adapter over the given level labels.
 */
public class ArrayAdapter_spinner extends ArrayAdapter<String> {

    public ArrayAdapter_spinner(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
