/*
 * Tests the periodic license-expiry work end to end: it is scheduled only after consent, waits for
 * a connected network, retries with doubling backoff when the license server cannot be reached,
 * and saves the answer it gets. Each worker run is counted through the refresh intents that
 * CallbackForegroundService receives. work() gives the looper whose idling lets scheduled and
 * delayed runs fire, and idleFor moves virtual time forward. offline() must be called before
 * launch so that the first run already sees no network. The last test calls
 * LicenseNotificationManager directly to check when license notices are posted or cleared.
 */
package com.example.callbacksms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.billing.LicenseResponse;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import y0.LicenseNotificationManager;

public class LicenseWorkTest extends AppTest {
    /**
     * Unique periodic work name; MainScreenSetupTest reads the same key to check that consent
     * schedules the work.
     */
    private static final String WORK = "license-expiry-daily-check";
    private static final String REFRESH = "com.example.callbacksms.action.REFRESH_NOTIFICATION";

    private ShadowLooper work() {
        // Idling this looper runs pending work, and idleFor moves its clock forward so the hourly
        // and backoff delays can be tested without real waiting.
        return shadowOf(((H0.k_2) z0.t_2.R(app).h.a).handler.getLooper());
    }

    /** Worker runs so far: each one asks the service to refresh its notification. */
    private int runs() {
        // Started services pile up for the whole test, so the count is cumulative and the
        // assertions compare totals, not new runs.
        int n = 0;
        // Only refresh intents aimed at CallbackForegroundService count, so the service's START
        // intents and other services are ignored.
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if (REFRESH.equals(i.getAction())
                    && i.getComponent().getClassName().equals(CallbackForegroundService.class.getName())) {
                n++;
            }
        }
        return n;
    }

    private ConnectivityManager offline() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Both the active network info and the default-network flag are cleared, so any
        // connectivity check the scheduler makes finds no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setDefaultNetworkActive(false);
        return cm;
    }

    private ShadowNotificationManager notices() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private static LicenseResponse license(boolean ok, String status) {
        // Only ok and status vary; every other field is fixed, so the notification decision can
        // depend only on these two values.
        return new LicenseResponse(ok, status, null, null, null, null, null, true, null, true, true, null, null, null, null, 61440);
    }

    @Test
    public void consentSchedulesOneHourlyConnectedWork() {
        acceptConsent();
        MainActivity activity = launch();
        work().idle();
        G0.p_2 spec = z0.t_2.R(app).getUniquePeriodicSpec(WORK);
        // 3600000 ms is one hour, used for both the repeat interval and the flex window.
        assertEquals(3600000L, spec.h);
        assertEquals(3600000L, spec.i_2);
        assertEquals(y0.x_2.CONNECTED, spec.j.networkType);
        assertEquals(y0.a_2.EXPONENTIAL, spec.l);
        // 1800000 ms is 30 minutes, the first backoff delay that the retry test counts from.
        assertEquals(1800000L, spec.m);
        // The first run happens as soon as the work is scheduled, without waiting a full interval.
        assertEquals(1, runs());

        // Scheduling a second time must keep the existing unique work; after one hour only one
        // more run is expected, so the total is 2 and not 3.
        activity.scheduleLicenseExpiryCheck();
        work().idle();
        work().idleFor(Duration.ofHours(1));
        assertEquals(2, runs());
    }

    @Test
    public void workRunsOnceNetworkConnectsAndSavesAndNotifies() {
        ConnectivityManager cm = offline();
        acceptConsent();
        grant("android.permission.POST_NOTIFICATIONS");
        launch();
        work().idle();
        // With no network the connected-network constraint holds the run back, so nothing is
        // counted.
        assertEquals(0, runs());

        // A connected Wi-Fi network plus the default-network flag satisfies the constraint, and
        // the next idle lets the held run go ahead.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setDefaultNetworkActive(true);
        work().idle();
        assertEquals(1, runs());
        // The test server answers EXPIRED, and the worker both stores that status and posts one
        // notice.
        assertEquals("EXPIRED", prefs().getString("license_status", null));
        assertEquals(1, notices().size());
    }

    @Test
    public void networkErrorRetriesWithExponentialBackoffAndPostsNothing() {
        grant("android.permission.POST_NOTIFICATIONS");
        acceptConsent();
        String base = System.getProperty("callbacksms.api.base_url");
        // Loopback port 1 is pointed to so each license request fails to connect and the worker
        // reports a network error.
        System.setProperty("callbacksms.api.base_url", "http://127.0.0.1:1/");
        try {
            launch();
            work().idle();
            assertEquals(1, runs());
            // Backoff starts at 30 minutes and doubles each retry: 30, 60, 120. One minute before
            // each deadline there is no run, and exactly at the deadline one run follows.
            for (int minutes : new int[] {30, 60, 120}) {
                int before = runs();
                work().idleFor(Duration.ofMinutes(minutes - 1));
                assertEquals(before, runs());
                work().idleFor(Duration.ofMinutes(1));
                assertEquals(before + 1, runs());
            }
            assertEquals("NETWORK_ERROR", prefs().getString("license_status", null));
            // A network error is stored as a status, but no notice is posted for it.
            assertEquals(0, notices().size());
        } finally {
            // The previous base URL is put back so later tests reach the test server again.
            System.setProperty("callbacksms.api.base_url", base);
        }
    }

    @Test
    public void refusedLicensePostsOneNoticePerStatusAndDayAndActiveClearsIt() {
        offline();
        acceptConsent();
        grant("android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG", "android.permission.SEND_SMS",
                "android.permission.READ_PHONE_NUMBERS", "android.permission.POST_NOTIFICATIONS");
        launch();
        // The activity's own license check posts the notice for the stand-in's EXPIRED answer.
        waitFor("license notice", () -> notices().size() == 1);
        Notification notice = notices().getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

        LicenseNotificationManager manager = LicenseNotificationManager.INSTANCE;
        // Clearing the shade shows that a second EXPIRED result on the same day does not post the
        // notice again.
        app.getSystemService(NotificationManager.class).cancelAll();
        manager.maybeNotifyLicenseIssue(app, license(true, "EXPIRED"));
        // A network error never posts, so the shade stays empty.
        manager.maybeNotifyLicenseIssue(app, license(false, "NETWORK_ERROR"));
        assertEquals(0, notices().size());
        // A new status, PENDING, counts as a fresh issue and posts one notice.
        manager.maybeNotifyLicenseIssue(app, license(true, "PENDING"));
        assertEquals(1, notices().size());
        // APPROVED removes the notice, leaving the shade empty.
        manager.maybeNotifyLicenseIssue(app, license(true, "APPROVED"));
        assertEquals(0, notices().size());
    }
}
