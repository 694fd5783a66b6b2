package app.billing;

import J2.v_2;
import S2.s_2;
import S2.u_2;
import S2.w_2;
import S2.y_2;
import l2.k_2;
import p2.c_2;
import y0.H;
import z2.p_2;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Suspendable task that posts a Play subscription purchase for verification and turns the reply
 * into a LicenseResponse; any Exception becomes a failure result instead of being thrown.
 */
public final class VerifyPlaySubscription extends r2.g_2 implements p_2 {

    public final String deviceId;
    public final String productId;
    public final String purchaseToken;

    public final data.PaymentRepository api;

    public VerifyPlaySubscription(String deviceId, String productId, String purchaseToken, data.PaymentRepository api, c_2 continuation) {
        super(2, continuation);
        this.deviceId = deviceId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.api = api;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // Builds a fresh copy through l and runs o on it, so each call starts from the values
        // captured at construction.
        return ((VerifyPlaySubscription) l((v_2) obj, (c_2) obj2)).o(k_2.a);
    }

    @Override
    public final c_2 l(Object obj, c_2 continuation) {
        // Only the continuation changes; the three request values and api carry over unchanged.
        return new VerifyPlaySubscription(this.deviceId, this.productId, this.purchaseToken, this.api, continuation);
    }

    @Override
    public final Object o(Object obj) {
        data.PaymentRepository api = this.api;
        H.I(obj);
        try {
            // form body for the verification request
            data.PaymentRepository formBuilder = new data.PaymentRepository(10);
            formBuilder.add("device_id", this.deviceId);
            formBuilder.add("product_id", this.productId);
            formBuilder.add("purchase_token", this.purchaseToken);
            S2.j formBody = new S2.j((ArrayList) formBuilder.names, (ArrayList) formBuilder.httpClient);
            E0.k_2 requestBuilder = new E0.k_2();
            requestBuilder.e(data.PaymentRepository.buildUrl(api, "verify_play_subscription.php"));
            requestBuilder.d("POST", formBody);
            u_2 request = requestBuilder.b();
            s_2 httpClient = (s_2) api.httpClient;
            // Any exception from sending or reading lands in the outer catch and becomes a
            // NETWORK_ERROR result.
            w_2 response = new W2.h_2(httpClient, request).c();
            LicenseResponse licenseResponse;
            try {
                y_2 responseBody = response.i_2;
                String bodyText;
                if (responseBody != null) {
                    bodyText = responseBody.q();
                } else {
                    bodyText = null;
                }
                if (bodyText == null) {
                    bodyText = "";
                }
                // When A0 holds for the body it is parsed as an empty object, so every field below
                // takes its fallback; a body that is not JSON throws and ends as NETWORK_ERROR.
                JSONObject jsonObject = new JSONObject(H2.e_2.A0(bodyText) ? "{}" : bodyText);
                boolean successful = response.c();
                // ok needs both response.c() and an explicit true in the reply; a missing field
                // counts as false.
                boolean ok = successful && jsonObject.optBoolean("ok", false);
                // Without a status field, the fallback follows response.c(): UNKNOWN when it
                // holds, NETWORK_ERROR when not.
                String status = jsonObject.optString("status", response.c() ? "UNKNOWN" : "NETWORK_ERROR");
                String paymentStatus = jsonObject.optString("payment_status");
                // A JSON null comes back from optString as the text "null", so it is treated like
                // a missing value.
                if (H2.e_2.A0(paymentStatus) || paymentStatus.equals("null")) {
                    paymentStatus = null;
                }
                Integer planMonths = new Integer(jsonObject.optInt("plan_months"));
                // optInt gives 0 for a missing or non-numeric field, so missing, zero and negative
                // values all become null.
                if (planMonths.intValue() <= 0) {
                    planMonths = null;
                }
                Integer paymentAmount = new Integer(jsonObject.optInt("payment_amount"));
                if (paymentAmount.intValue() <= 0) {
                    paymentAmount = null;
                }
                String expiresAt = jsonObject.optString("expires_at");
                if (H2.e_2.A0(expiresAt) || expiresAt.equals("null")) {
                    expiresAt = null;
                }
                // Integer.MIN_VALUE marks a missing value
                Integer daysUntilExpiry = new Integer(jsonObject.optInt("days_until_expiry", Integer.MIN_VALUE));
                // Unlike plan months, zero and negative day counts are kept.
                if (daysUntilExpiry.intValue() == Integer.MIN_VALUE) {
                    daysUntilExpiry = null;
                }
                boolean paymentEnabled = jsonObject.optBoolean("payment_enabled", true);
                String paymentMessage = jsonObject.optString("payment_message");
                if (H2.e_2.A0(paymentMessage)) {
                    paymentMessage = null;
                }
                // requires_payment_form falls back to show_payment_form, then to true.
                boolean requiresPaymentForm = jsonObject.optBoolean("requires_payment_form",
                        jsonObject.optBoolean("show_payment_form", true));
                boolean showPaymentForm = jsonObject.optBoolean("show_payment_form", true);
                String message = jsonObject.optString("message",
                        response.c() ? "Google Play 정기결제가 확인되었습니다." : "Google Play 정기결제 검증에 실패했습니다.");
                if (H2.e_2.A0(message)) {
                    message = null;
                }
                String playSubscriptionStatus = jsonObject.optString("play_subscription_status");
                if (H2.e_2.A0(playSubscriptionStatus) || playSubscriptionStatus.equals("null")) {
                    playSubscriptionStatus = null;
                }
                Object autoRenewValue = jsonObject.opt("play_subscription_auto_renew");
                if (autoRenewValue == null || autoRenewValue.equals(JSONObject.NULL)) {
                    autoRenewValue = null;
                }
                // Only a real JSON boolean is kept; a string such as "true" or a number yields
                // null.
                Boolean playSubscriptionAutoRenew = autoRenewValue instanceof Boolean ? (Boolean) autoRenewValue : null;
                // Reads the same expires_at key as expiresAt, so both fields always hold the same
                // value.
                String playSubscriptionExpiryAt = jsonObject.optString("expires_at");
                if (H2.e_2.A0(playSubscriptionExpiryAt) || playSubscriptionExpiryAt.equals("null")) {
                    playSubscriptionExpiryAt = null;
                }
                // the mask leaves playSubscriptionMessage at its default
                licenseResponse = new LicenseResponse(ok, status, paymentStatus, planMonths, paymentAmount, expiresAt, daysUntilExpiry, paymentEnabled, paymentMessage, requiresPaymentForm, showPaymentForm, message, playSubscriptionStatus, playSubscriptionAutoRenew, playSubscriptionExpiryAt, 32768);
            } catch (Throwable t) {
                w1.a_2.g(response, t);
                // Rethrown after g so an Exception still reaches the outer catch and yields a
                // NETWORK_ERROR result.
                throw t;
            }
            response.close();
            return licenseResponse;
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            // Keeps the payment and form flags true and uses the exception's message when it has
            // one; 61440 sets all three play bits, so those fields stay null.
            return new LicenseResponse(false, "NETWORK_ERROR", null, null, null, null, null, true, null, true, true, localizedMessage == null ? "네트워크 오류" : localizedMessage, null, null, null, 61440);
        }
    }
}
