/*
 * Opens the page in the "param_url" extra in a WebView from the layout, with JavaScript enabled. A
 * loading indicator shows only when "showLoadding" is true, and the page-finished callback hides
 * it.
 */
package com.example.administrator.polarisrehab;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * In-app browser for the extra "param_url". The training tasks are web pages, so JavaScript is
 * on. With "showLoadding" true, an indicator shows until the page has loaded.
 */
public class Web2HtmlActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web2html);
        // The extra's name is spelled "showLoadding", and it defaults to false, so the indicator
        // stays hidden unless a caller asks for it.
        boolean showLoading = getIntent().getBooleanExtra("showLoadding", false);
        final ProgressBar loading = findViewById(R.id.web2html_loading);
        WebView webView = findViewById(R.id.web2html_view);
        webView.getSettings().setJavaScriptEnabled(true);
        loading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs on every finished page, including later pages reached by links; hiding
                // an already hidden view changes nothing.
                loading.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("param_url"));
    }
}
