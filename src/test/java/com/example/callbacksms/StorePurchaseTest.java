/*
 * Drives MainActivity's purchase handling against a LicenseServer restarted with its second flag
 * set to true, which the startWithStores comment ties to the stores being enabled. Owned purchases
 * are injected through the static ownedForTests lists on QueryPurchasesTask and PurchaseClient,
 * which are cleared after every test. What reached the server is read back by reflection from the
 * server's per-device verifyAttempts log, taken while holding the server's lock. The server,
 * deviceId, launch, waitFor, prefs, grant and acceptConsent helpers all come from AppTest.
 */
package com.example.callbacksms;

import static org.junit.Assert.*;

import app.billing2.PurchaseManager;

import com.android.billingclient.api.Purchase;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import onestore.BillingController;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import playbilling.BillingClientImpl;
import playbilling.BillingResult;
import playbilling.QueryPurchasesTask;
import server.LicenseServer;

public class StorePurchaseTest extends AppTest {
    /**
     * This text must appear in the last toast, in the saved last_send_status_text preference and
     * at the end of the status line.
     */
    private static final String REFUSAL = "결제 내역을 확인할 수 없습니다(미결제).";

    @BeforeClass
    public static void startStoreServer() throws Exception {
        // JUnit runs AppTest's @BeforeClass first, so its server already exists. It is stopped,
        // replaced, and the base URL is repointed at the new port.
        server.stop();
        server = LicenseServer.start(0, true);
        System.setProperty("callbacksms.api.base_url", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void clearOwned() {
        // Both lists are static and outlive a test, so without this, purchases from one test would
        // be found by the next.
        QueryPurchasesTask.ownedForTests.clear();
        PurchaseClient.ownedForTests.clear();
    }

    private static Purchase purchase(String productId, String token, int state) throws Exception {
        // Builds a Purchase from raw JSON. The tests use state 0 for purchases that must be
        // verified and state 4 for one that must not be.
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + "}");
    }

    /** The stand-in's log of this device's verify requests: "endpoint product token". */
    @SuppressWarnings("unchecked")
    private List<String> attempts() {
        // Reads the server's private devices map keyed by device id. This holds the server's lock
        // so the log is not read mid-update, and copies it so later requests do not change the
        // returned list. An unknown device gives an empty list. A reflection failure fails the
        // test through AssertionError.
        try {
            Field devices = LicenseServer.class.getDeclaredField("devices");
            devices.setAccessible(true);
            synchronized (server) {
                Object device = ((Map<String, Object>) devices.get(server)).get(deviceId);
                if (device == null) {
                    return new ArrayList<>();
                }
                Field log = device.getClass().getDeclaredField("verifyAttempts");
                log.setAccessible(true);
                return new ArrayList<>((List<String>) log.get(device));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Consent and permissions given: the activity applies the payment settings, which enable both stores. */
    private ActivityController<MainActivity> startWithStores() {
        // Consent and all five permissions are given before the build. The method returns only
        // once the Play session is connected and the ONE store controller is ready.
        acceptConsent();
        grant("android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG", "android.permission.SEND_SMS",
                "android.permission.READ_PHONE_NUMBERS", "android.permission.POST_NOTIFICATIONS");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        waitFor("store connections", () -> a.billingSession.connected && a.billingController.ready);
        return controller;
    }

    private static void assertStatus(MainActivity a, String message) {
        // Only the end is compared, so any prefix the status line carries is ignored.
        assertTrue(a.lastSendStatusText.getText().toString().endsWith(message));
    }

    @Test
    public void storeSettingsConnectBothStoresAndHandOnValidOwnedPurchases() throws Exception {
        QueryPurchasesTask.ownedForTests.add(purchase("coins_10", "play-1", 0));
        QueryPurchasesTask.ownedForTests.add(purchase("coins_10", "play-2", 4));
        PurchaseClient.ownedForTests.add(new PurchaseData("os_1", "os-1"));
        MainActivity a = startWithStores().get();
        // The state-4 token play-2 is expected to be absent, while play-1 and os-1 must both be
        // logged.
        waitFor("owned purchases verified", () -> attempts().containsAll(List.of(
                "verify_play_purchase.php coins_10 play-1", "verify_onestore_purchase.php os_1 os-1"))
                && a.seenPhoneNumbers.isEmpty() && a.seenSubscriptionIds.isEmpty());
        assertFalse(attempts().toString().contains("play-2"));
    }

    @Test
    public void eachStorePurchaseIsVerifiedOncePerTokenAndTheRefusalShown() throws Exception {
        MainActivity a = launch();
        Purchase oneTime = purchase("coins_10", "tok-1", 0);
        PurchaseData oneStore = new PurchaseData("os_1", "tok-3");
        synchronized (server) { // holds the stand-in's answers, so the verifications are still in flight
            // Each batch holds a duplicate token, and the asserts after the lock is released
            // expect one verification per token.
            a.billingSession.processPurchases(List.of(oneTime, oneTime, purchase("skyhue_monthly", "tok-2", 0)));
            a.billingController.onPurchasesQueried(0, "", List.of(oneStore, oneStore));
            // While the verifications are held, the payment button must stay disabled. It is
            // enabled again once they finish (last assert).
            assertFalse(a.requestPaymentButton.isEnabled());
        }

        waitFor("refusals and license refresh", () -> ShadowToast.shownToastCount() >= 3
                && a.seenPhoneNumbers.isEmpty() && a.seenSubscriptionIds.isEmpty()
                && "EXPIRED".equals(prefs().getString("license_status", null)));
        // The stores verify independently, so the log is sorted before comparing. Three distinct
        // tokens give three attempts and three toasts, not five.
        List<String> got = attempts();
        Collections.sort(got);
        assertEquals(List.of("verify_onestore_purchase.php os_1 tok-3", "verify_play_purchase.php coins_10 tok-1",
                "verify_play_subscription.php skyhue_monthly tok-2"), got);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(REFUSAL, ShadowToast.getTextOfLatestToast());
        assertEquals(REFUSAL, prefs().getString("last_send_status_text", null));
        assertStatus(a, REFUSAL);
        assertTrue(a.requestPaymentButton.isEnabled());
    }

    @Test
    public void billingErrorsReachTheStatusLineAndAlreadyOwnedQueriesAgain() throws Exception {
        MainActivity a = launch();
        PurchaseManager pm = a.billingSession;
        // Each failing result is expected to show as a store prefix, the code in parentheses, and
        // the debug message.
        pm.onBillingSetupFinished(new BillingResult(3, "unavailable"));
        assertFalse(pm.connected);
        assertStatus(a, "Google Play 결제 오류(3): unavailable");
        pm.handlePurchaseResult(new BillingResult(1, ""), null);
        assertStatus(a, "Google Play 결제가 취소되었습니다.");
        pm.handlePurchaseResult(new BillingResult(6, "error"), null);
        assertStatus(a, "Google Play 결제 오류(6): error");
        // A success with a null purchase list is passed through, and the next line moves on to the
        // ONE store status.
        pm.handlePurchaseResult(new BillingResult(0, ""), null);
        a.billingController.onSetupFinished(3, "down");
        assertStatus(a, "원스토어 결제 오류(3): down");

        // Already owned while disconnected: connect, then query.
        QueryPurchasesTask.ownedForTests.add(purchase("coins_10", "owned-1", 0));
        // Code 7 is the billing library's item-already-owned response. The flow has to connect
        // first and then query the owned list.
        pm.handlePurchaseResult(new BillingResult(7, ""), null);
        waitFor("owned purchase verified", () -> pm.connected && attempts().contains("verify_play_purchase.php coins_10 owned-1"));
        // Already owned while connected: query at once.
        QueryPurchasesTask.ownedForTests.set(0, purchase("coins_10", "owned-2", 0));
        pm.handlePurchaseResult(new BillingResult(7, ""), null);
        waitFor("owned purchase queried again", () -> attempts().contains("verify_play_purchase.php coins_10 owned-2"));
    }

    @Test
    public void onDestroyEndsBothConnections() {
        ActivityController<MainActivity> controller = startWithStores();
        MainActivity a = controller.get();
        BillingClientImpl client = (BillingClientImpl) a.billingSession.billingClient;
        BillingController oneStore = a.billingController;
        // After destroy, both the Play client and the ONE store controller must be disconnected
        // and the purchase client released.
        controller.destroy();
        assertFalse(client.ready);
        assertFalse(a.billingSession.connected || a.billingSession.connecting);
        assertNull(oneStore.purchaseClient);
        assertFalse(oneStore.ready || oneStore.connecting);
    }
}
