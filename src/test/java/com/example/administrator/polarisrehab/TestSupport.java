/*
 * Helpers shared by the Robolectric tests. Each test pairs startService in its set-up with
 * stopService in its tear-down. waitFor is how tests observe work done off the main thread: it
 * runs the main looper between checks until the condition holds or ten seconds pass.
 */
package com.example.administrator.polarisrehab;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;

import standin.WebServiceStandIn;

/** Shared test set-up: the service stand-in, the host's media info, and waiting for background work. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts a fresh service stand-in on a free loopback port and points the app at it. */
    public static WebServiceStandIn startService() throws IOException {
        // Port 0 lets the system choose a free port, which port() reads back; every call starts a
        // new server loaded from the data file.
        WebServiceStandIn server = WebServiceStandIn.start(0, Paths.get("stubs/standin/webservice-data.txt"));
        // The service and payment addresses both point at the same loopback server and port.
        System.setProperty("polaris.service", "http://127.0.0.1:" + server.port() + "/WebService1.asmx");
        System.setProperty("polaris.pay", "http://127.0.0.1:" + server.port() + "/WXAPI/api/pay");
        return server;
    }

    /** Lets the app's queued uploads finish first, so none is left hanging on a stopped stand-in. */
    public static void stopService(WebServiceStandIn server) throws Exception {
        // A no-op task queued on AsyncTask's serial executor runs only after every task queued
        // before it, so its completion means earlier uploads have finished.
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        // Throws TimeoutException if the queue has not drained within 30 seconds.
        drained.get(30, TimeUnit.SECONDS);
        server.stop();
    }

    /** The host's part: Robolectric's MediaPlayer needs media info for the raw clips. */
    public static void registerMedia() {
        // Every data source gets a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Because the condition is checked after each idle and before the deadline test, a
        // condition that is true on the round that passes the deadline still succeeds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for background work");
            }
            try {
                // A 20 ms pause gives background threads time to progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
