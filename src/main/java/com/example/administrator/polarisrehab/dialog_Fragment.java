/*
 * Shows a yes/no prompt from its layout and passes each click to the listener the caller set.
 */
package com.example.administrator.polarisrehab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Asks whether to start the chosen task; the yes and no buttons call the listener.
 */
public class dialog_Fragment extends DialogFragment {

    public interface onItemClickListener {
        void yesItemClick(View v);

        void noItemClick(View v);
    }

    private onItemClickListener listener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment, container, false);
        // The listener is read at click time, so it must be set before a button is pressed, or the
        // click throws a NullPointerException.
        view.findViewById(R.id.dialog_yes).setOnClickListener(v -> listener.yesItemClick(v));
        view.findViewById(R.id.dialog_no).setOnClickListener(v -> listener.noItemClick(v));
        return view;
    }
}
