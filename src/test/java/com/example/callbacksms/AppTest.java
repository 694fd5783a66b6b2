/*
 * Base for the app-level Robolectric tests. Once per test class it starts a license server and
 * passes its local address to the app through a system property. Before each test it resets the
 * database holder and sets a random android_id, so each test appears to the server as a new
 * device. The helpers write the app's settings preferences and drive the main looper while real
 * threads do the IO.
 */
package com.example.callbacksms;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.example.callbacksms.data.AppDatabase;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LicenseServer;

/** Shared set-up: the server stand-in on 127.0.0.1, a fresh device id, and waits for app work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static LicenseServer server;
    protected Application app;
    protected String deviceId;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LicenseServer.start(0, false);
        System.setProperty("callbacksms.api.base_url", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        // Resets the static database holder before each test so it does not carry over from an
        // earlier test.
        AppDatabase.instance = null;
        deviceId = "dev-" + UUID.randomUUID();
        Settings.Secure.putString(app.getContentResolver(), "android_id", deviceId);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("callback_sms_settings", 0);
    }

    protected void acceptConsent() {
        // commit writes synchronously, so the flag is stored before code on other threads reads
        // it.
        prefs().edit().putBoolean("service_consent_accepted", true).commit();
    }

    protected void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /** The stand-in answers only after onResume, as on a device, so no refresh can overtake the start. */
    protected MainActivity launch() {
        MainActivity activity;
        // The activity is built and resumed while the server object's lock is held. Work posted
        // meanwhile only runs at the idle() after the lock is released.
        synchronized (server) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; IO work goes on in real threads meanwhile. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 15 seconds. Each round idles the main looper, tests the condition, then
        // sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and returns without failing, so the wait ends
                // quietly.
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out waiting for " + what);
    }
}
