/*
 * Robolectric tests that go from the start screen to the about screen and check its links and its
 * device-info dialog. Each link label must open the in-app browser with its address, and the
 * browser must load that address with JavaScript on and show its loading indicator until the page
 * finishes.
 */
package com.example.administrator.polarisrehab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Clicks the about button on a fully set-up start screen and builds the about screen from the
     * intent that click recorded.
     */
    private About_Activity openAbout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_about).performClick();
        // getNextStartedActivity pops the recorded intent, so each call returns the next start, or
        // null when none is left.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(About_Activity.class, intent).setup().get();
    }

    @Test
    public void linkLabelsOpenTheBrowserOnTheirAddresses() {
        About_Activity about = openAbout();
        int[] labels = {R.id.tv_about3, R.id.tv_about4, R.id.tv_about5, R.id.tv_about9};
        String[] urls = {"https://vendor.example/", "https://vendor.example/protocol.html",
                "https://vendor.example/privacy.html", "https://beian.miit.gov.cn"};
        for (int i = 0; i < labels.length; i++) {
            about.findViewById(labels[i]).performClick();
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(Web2HtmlActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("param_url"));
            // Building the browser from the recorded intent checks that the extras really reach
            // it, not just that they were set.
            Web2HtmlActivity browser = Robolectric.buildActivity(Web2HtmlActivity.class, intent).setup().get();
            WebView webView = browser.findViewById(R.id.web2html_view);
            assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            View loading = browser.findViewById(R.id.web2html_loading);
            // The indicator is visible before loading, which shows that the about screen passes
            // "showLoadding" as true.
            assertEquals(View.VISIBLE, loading.getVisibility());
            // The callback is invoked by hand because Robolectric does not load pages.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, urls[i]);
            assertEquals(View.GONE, loading.getVisibility());
        }
    }

    @Test
    public void deviceInfoShowsTheVersionAndTheImageCloses() {
        About_Activity about = openAbout();
        about.findViewById(R.id.tv_about6).performClick();
        // The dialog's message must include the resolution label, and its title must be the fixed
        // name and version text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("分辨率："));
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Polaris Rehab,Version1.0", title.getText().toString());

        // The close image must finish the about screen.
        about.findViewById(R.id.img_about1).performClick();
        assertTrue(about.isFinishing());
    }
}
