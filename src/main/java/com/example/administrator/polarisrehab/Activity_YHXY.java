/*
 * Shows one remote agreement page in a WebView that is created in code and used as the whole
 * content view, with no layout file and the default WebView settings.
 */
package com.example.administrator.polarisrehab;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user agreement: the protocol page that the about screen links.
 */
public class Activity_YHXY extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("https://vendor.example/protocol.html");
    }
}
