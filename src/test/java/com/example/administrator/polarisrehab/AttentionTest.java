/*
 * Drives MainActivity under Robolectric against a freshly started local web service. A test picks
 * a level on a spinner, taps a task text and answers the confirm dialog, then checks the service's
 * homework table and the activity started next. setUp types the patient name into the temp field,
 * which the upload is expected to carry as P_username. tearDown waits for queued uploads before
 * the service stops. The helpers run the main looper after each UI action, because dialogs and
 * started activities only appear once posted work has run.
 */
package com.example.administrator.polarisrehab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebServiceStandIn;

/** The attention tasks on the start screen: level, task, confirm, record and task page. */
@RunWith(RobolectricTestRunner.class)
public class AttentionTest {
    /**
     * Prefix of every task page address; a test appends a page code and /index.html, so code 5
     * gives PAGES + "5/index.html".
     */
    private static final String PAGES = "https://webservice.example/53178FB05EB7590D/";

    private WebServiceStandIn server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so the service address properties are already set
        // when MainActivity is created.
        server = TestSupport.startService();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.temp)).setText("patient1");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopService(server);
    }

    @Test
    public void confirmedTaskIsRecordedAndItsPageOpens() {
        // Position 1 follows the level table in eachTaskAndLevelOpensItsOwnPage, where position 0
        // gives code 4 and position 5 gives code 9, so it is expected to open page 5.
        chooseLevel(R.id.spinner, 1); // 关卡2
        dialog_Fragment dialog = tapTask(R.id.tV_symbol1);
        assertTrue(dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(R.id.dialog_yes).performClick();

        // The upload runs off the main thread, so the test polls the service table instead of
        // asserting at once.
        TestSupport.waitFor(() -> server.table("homework").size() == 1);
        Map<String, String> record = server.table("homework").get(0);
        assertEquals("符号搜索训练", record.get("P_plan1"));
        assertEquals("patient1", record.get("P_username"));
        // After yes, no fragment is registered under the "dialog" tag any more.
        assertNull(dialogShown());

        // getNextStartedActivity consumes the intent, so it can be read only once per start.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Web2HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PAGES + "5/index.html", page.getStringExtra("param_url"));
        // Building Web2HtmlActivity from the captured intent checks that the page really loads the
        // param_url it was handed.
        Web2HtmlActivity browser = Robolectric.buildActivity(Web2HtmlActivity.class, page).setup().get();
        WebView web = browser.findViewById(R.id.web2html_view);
        assertEquals(PAGES + "5/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void declinedTaskOnlyClosesTheDialog() throws InterruptedException {
        dialog_Fragment dialog = tapTask(R.id.tV_flanker);

        dialog.getDialog().findViewById(R.id.dialog_no).performClick();
        idle();
        // Idling the looper cannot reveal an upload running on another thread, so the sleep gives
        // any such upload time to reach the service before the table is checked empty.
        Thread.sleep(500); // give a wrongly started upload the time to arrive
        idle();

        assertNull(dialogShown());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(server.table("homework").isEmpty());
    }

    @Test
    public void eachTaskAndLevelOpensItsOwnPage() {
        // {spinner, position, task, page code}: fixed tasks, then the three level spinners.
        int[][] cases = {
                {0, 0, R.id.tV_flanker, 1}, {0, 0, R.id.tV_symbol3, 2}, {0, 0, R.id.tV_symbol2, 3},
                {R.id.spinner, 0, R.id.tV_symbol1, 4}, {R.id.spinner, 5, R.id.tV_symbol1, 9},
                {R.id.spinner4, 0, R.id.tV_NB1, 10}, {R.id.spinner4, 5, R.id.tV_NB1, 15},
                {R.id.spinner5, 0, R.id.tV_NB2, 16}, {R.id.spinner5, 2, R.id.tV_NB2, 18}};
        // Spinners keep their selection between cases and records accumulate in order, so record i
        // belongs to case i; a spinner id of 0 marks a task with no level to choose.
        for (int i = 0; i < cases.length; i++) {
            int[] c = cases[i];
            if (c[0] != 0) {
                chooseLevel(c[0], c[1]);
            }
            tapTask(c[2]).getDialog().findViewById(R.id.dialog_yes).performClick();
            idle();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(PAGES + c[3] + "/index.html", page.getStringExtra("param_url"));
            int records = i + 1; // the upload reads the task when it runs: let it finish first
            TestSupport.waitFor(() -> server.table("homework").size() == records);
            // The stored plan name must equal the visible text of the task view that was tapped.
            assertEquals(((TextView) main.findViewById(c[2])).getText().toString(),
                    server.table("homework").get(i).get("P_plan1"));
        }
    }

    /**
     * Idling after setSelection lets the spinner's selection listener run before any task is
     * tapped.
     */
    private void chooseLevel(int spinnerId, int position) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /**
     * Clicks the task and returns its confirm dialog, failing the test if none is showing.
     */
    private dialog_Fragment tapTask(int taskId) {
        main.findViewById(taskId).performClick();
        idle();
        dialog_Fragment dialog = dialogShown();
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        return dialog;
    }

    private dialog_Fragment dialogShown() {
        // Returns null when no dialog fragment is registered under that tag.
        return (dialog_Fragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static void idle() {
        // Runs only work posted to the main looper, not background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
