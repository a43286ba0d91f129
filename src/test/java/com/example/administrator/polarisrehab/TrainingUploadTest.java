package com.example.administrator.polarisrehab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import standin.WebServiceStandIn;

/** Arm training: the choices saved with the user name, then one record per item picked. */
@RunWith(RobolectricTestRunner.class)
public class TrainingUploadTest {
    private WebServiceStandIn server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startService();
        TestSupport.registerMedia();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopService(server);
    }

    @Test
    public void pickingAnItemStoresOneRecordForThatUserAndItem() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.temp)).setText("patient1");
        main.findViewById(R.id.btn_main_arm).performClick();
        arm_Activity arm = Robolectric.buildActivity(arm_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        arm.findViewById(R.id.cb_a1).performClick(); // right wrist and hand: items H1–H5
        // No sensor-source button is pressed here, and the built-in screen still opens.
        arm.findViewById(R.id.btn_arm).performClick();

        Intent next = shadowOf(arm).getNextStartedActivity();
        assertEquals(Atraining_Activity.class.getName(), next.getComponent().getClassName());
        // setup() runs the screen's create, start and resume before its views are inspected.
        Atraining_Activity training = Robolectric.buildActivity(Atraining_Activity.class, next).setup().get();
        assertTrue("chosen on the arm screen", training.findViewById(R.id.rB_h5).isEnabled());
        assertFalse("not chosen", training.findViewById(R.id.rB_h6).isEnabled());
        training.findViewById(R.id.rB_h1).performClick();

        TestSupport.waitFor(() -> server.table("homework").size() == 1);
        Thread.sleep(500); // a second record would show up by now
        List<Map<String, String>> records = server.table("homework");
        assertEquals(1, records.size());
        assertEquals("patient1", records.get(0).get("P_username"));
        // P_plan1 holds the item's plan text, not its button id.
        assertEquals("腕关节上下活动训练", records.get(0).get("P_plan1"));
        assertFalse("a finished item cannot be picked again", training.findViewById(R.id.rB_h1).isEnabled());
    }
}
