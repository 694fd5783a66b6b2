/*
 * Calls PaymentRepository's suspend functions from Java by running each one under runBlocking,
 * against the LicenseServer set up in AppTest. The tests cover the license lifecycle from EXPIRED
 * to PENDING after a transfer request, a refused blank depositor name, the payment info and plan
 * list, and the NETWORK_ERROR result when nothing listens at the base URL.
 */
package data;

import static org.junit.Assert.*;

import app.billing.ApiResponse;
import app.billing.LicenseResponse;
import app.billing.PaymentInfoResponse;
import app.billing.PlanOption;

import com.example.callbacksms.AppTest;

import java.net.ServerSocket;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;

/** The API client and the app/billing jobs against the server stand-in. */
public class PaymentRepositoryTest extends AppTest {
    /**
     * Built per test instance, after the class-level setup has set the base URL.
     */
    private final PaymentRepository api = new PaymentRepository();

    @SuppressWarnings("unchecked")
    private static <T> T run(Function1<kotlin.coroutines.Continuation<? super T>, Object> call) throws InterruptedException {
        // The lambda hands runBlocking's continuation to the suspend function. runBlocking then
        // waits whether the call returns its result directly or suspends.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> call.invoke((kotlin.coroutines.Continuation<? super T>) c));
    }

    @Test
    public void newDeviceIsRefusedUntilATransferRequestMakesItPending() throws Exception {
        LicenseResponse fresh = run(c -> api.fetchLicense(deviceId, c));
        assertEquals("EXPIRED", fresh.status);
        assertFalse(fresh.isActive());
        assertNull(fresh.paymentStatus);

        // A three-month request is expected to come back as PENDING with an amount of 30000.
        ApiResponse request = run(c -> api.requestPayment(deviceId, "홍길동", 3, c));
        assertTrue(request.message, request.ok);
        assertEquals("입금 신청이 접수되었습니다. 관리자 확인 후 활성화됩니다.", request.message);

        LicenseResponse pending = run(c -> api.fetchLicense(deviceId, c));
        assertEquals("PENDING", pending.status);
        assertEquals("PENDING", pending.paymentStatus);
        assertEquals(Integer.valueOf(3), pending.planMonths);
        assertEquals(Integer.valueOf(30000), pending.paymentAmount);
        assertFalse(pending.isActive());
    }

    @Test
    public void blankDepositorIsRefusedWithTheServersMessage() throws Exception {
        ApiResponse request = run(c -> api.requestPayment(deviceId, "  ", 1, c));
        assertFalse(request.ok);
        assertEquals("입금자명을 입력해 주세요.", request.message);
        // A refused request must leave the license EXPIRED.
        assertEquals("EXPIRED", ((LicenseResponse) run(c -> api.fetchLicense(deviceId, c))).status);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void paymentInfoGivesTheAccountTextAndPlans() throws Exception {
        PaymentInfoResponse info = run(c -> api.fetchPaymentInfo(c));
        assertTrue(info.ok);
        assertEquals("예시은행 000-000000-00-000 (예금주: 홍길동)", info.paymentAccountText);
        List<PlanOption> plans = (List<PlanOption>) info.plans;
        // Four plans, from one month at 11000 up to twelve months at 99000, in that order.
        assertEquals(4, plans.size());
        assertEquals(new PlanOption(1, 11000, "1개월 (11,000원)", null), plans.get(0));
        assertEquals(new PlanOption(12, 99000, "12개월 (99,000원)", null), plans.get(3));
        assertFalse(info.playBillingEnabled || info.oneStoreIapEnabled || info.playSubscriptionEnabled);
    }

    @Test
    public void nothingListeningGivesNetworkError() throws Exception {
        int port;
        // Binding port 0 takes a free port. Closing the socket leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String base = System.getProperty("callbacksms.api.base_url");
        System.setProperty("callbacksms.api.base_url", "http://127.0.0.1:" + port + "/");
        PaymentRepository offline;
        // The repository takes the base URL when it is constructed, so the property is set only
        // around construction. The finally block restores it so later tests reach the real server.
        try {
            offline = new PaymentRepository();
        } finally {
            System.setProperty("callbacksms.api.base_url", base);
        }
        LicenseResponse license = run(c -> offline.fetchLicense(deviceId, c));
        // A connection failure comes back as a response with ok false and a message, not as an
        // exception.
        assertFalse(license.ok);
        assertEquals("NETWORK_ERROR", license.status);
        assertNotNull(license.message);
    }
}
