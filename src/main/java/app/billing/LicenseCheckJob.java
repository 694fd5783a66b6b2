package app.billing;

import J2.v_2;

import S2.n_2;
import S2.o_2;
import S2.s_2;
import S2.u_2;
import S2.w_2;
import S2.y_2;

import data.PaymentRepository;

import java.util.ArrayList;
import java.util.List;

import l2.k_2;

import org.json.JSONObject;

import y0.H;

import z2.p_2;

/**
 * Fetches the license state for one device from check_license.php and maps the JSON reply to a
 * LicenseResponse.
 */
public final class LicenseCheckJob extends r2.g_2 implements p_2 {
    public final PaymentRepository client;
    public final String deviceId;

    public LicenseCheckJob(PaymentRepository paymentRepository, String deviceId, p2.c_2 continuation) {
        super(2, continuation);
        this.client = paymentRepository;
        this.deviceId = deviceId;
    }

    @Override
    public final p2.c_2 l(Object value, p2.c_2 continuation) {
        // Builds a new job with the same client and device id, bound to the given continuation.
        // The value argument is ignored.
        return new LicenseCheckJob(this.client, this.deviceId, continuation);
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((LicenseCheckJob) l((v_2) scope, (p2.c_2) continuation)).o(k_2.a);
    }

    @Override
    public final Object o(Object result) {
        PaymentRepository paymentRepository = this.client;
        H.I(result);
        try {
            String deviceId = this.deviceId;
            n_2 urlParser = new n_2(0);
            urlParser.f(null, PaymentRepository.buildUrl(paymentRepository, "check_license.php"));
            n_2 urlBuilder = urlParser.b().f();
            // The query list may not exist yet, so it is created before the two adds below.
            if (((ArrayList) urlBuilder.i_2) == null) {
                urlBuilder.i_2 = new ArrayList();
            }
            // Appends device_id=<id> to the query string
            List queryParts = (ArrayList) urlBuilder.i_2;
            // The name and the value go through the same b call with the same arguments.
            queryParts.add(S2.b_2.b("device_id", 0, 0, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", 219));
            List queryParts2 = (ArrayList) urlBuilder.i_2;
            queryParts2.add(S2.b_2.b(deviceId, 0, 0, " !\"#$&'(),/:;<=>?@[]\\^`{|}~", 219));
            o_2 httpUrl = urlBuilder.b();
            E0.k_2 builder = new E0.k_2();
            builder.a_3 = httpUrl;
            builder.d("GET", null);
            u_2 request = builder.b();
            s_2 client = (s_2) paymentRepository.httpClient;



            W2.h_2 call = new W2.h_2(client, request);
            w_2 response = call.c();
            LicenseResponse licenseResponse;
            try {
                y_2 body = response.i_2;
                String text = body != null ? body.q() : null;
                // A null body reads as empty text. Text passing A0 is parsed as an empty object,
                // so every field below takes its default.
                if (text == null) {
                    text = "";
                }
                if (H2.e_2.A0(text)) {
                    text = "{}";
                }
                JSONObject json = new JSONObject(text);
                boolean ok;
                // ok needs both c() on the response and a JSON ok of true. A missing ok counts as
                // false.
                if (response.c() && json.optBoolean("ok", false)) {
                    ok = true;
                } else {
                    ok = false;
                }
                String status = json.optString("status", response.c() ? "UNKNOWN" : "NETWORK_ERROR");
                String paymentStatus = json.optString("payment_status");
                // A literal "null" string is treated as absent, the same as A0 text.
                if (H2.e_2.A0(paymentStatus) || paymentStatus.equals("null")) {
                    paymentStatus = null;
                }
                Integer planMonths = new Integer(json.optInt("plan_months"));
                // optInt gives 0 for a missing key, so zero and negative values mean absent. For
                // example, 0 or -1 becomes null and 3 stays 3.
                if (planMonths.intValue() <= 0) {
                    planMonths = null;
                }
                Integer paymentAmount = new Integer(json.optInt("payment_amount"));
                if (paymentAmount.intValue() <= 0) {
                    paymentAmount = null;
                }
                String expiresAt = json.optString("expires_at");
                if (H2.e_2.A0(expiresAt) || expiresAt.equals("null")) {
                    expiresAt = null;
                }
                // MIN_VALUE marks a missing key, so 0 and negative days are kept. For example, 0
                // stays 0 and -2 stays -2.
                Integer daysUntilExpiry = new Integer(json.optInt("days_until_expiry", Integer.MIN_VALUE));
                if (daysUntilExpiry.intValue() == Integer.MIN_VALUE) {
                    daysUntilExpiry = null;
                }
                boolean paymentEnabled = json.optBoolean("payment_enabled", true);
                String paymentMessage = json.optString("payment_message");
                // Here a literal "null" string is kept, not cleared.
                if (H2.e_2.A0(paymentMessage)) {
                    paymentMessage = null;
                }
                // requires_payment_form falls back to show_payment_form, then to true.
                boolean requiresPaymentForm = json.optBoolean("requires_payment_form", json.optBoolean("show_payment_form", true));
                boolean showPaymentForm = json.optBoolean("show_payment_form", true);
                String message = json.optString("message");
                if (H2.e_2.A0(message)) {
                    message = null;
                }
                String subscriptionStatus = json.optString("play_subscription_status");
                if (H2.e_2.A0(subscriptionStatus) || subscriptionStatus.equals("null")) {
                    subscriptionStatus = null;
                }
                Object autoRenewValue = json.opt("play_subscription_auto_renew");
                if (autoRenewValue == null || autoRenewValue.equals(JSONObject.NULL)) {
                    autoRenewValue = null;
                }
                // Only a real JSON boolean counts. A string such as "true" also yields null.
                Boolean autoRenew = autoRenewValue instanceof Boolean ? (Boolean) autoRenewValue : null;
                String expiryAtValue = json.optString("play_subscription_expiry_at");
                String subscriptionExpiryAt = (H2.e_2.A0(expiryAtValue) || expiryAtValue.equals("null")) ? null : expiryAtValue;
                String subscriptionMessage = json.optString("play_subscription_message");
                licenseResponse = new LicenseResponse(ok, status, paymentStatus, planMonths, paymentAmount, expiresAt, daysUntilExpiry, paymentEnabled, paymentMessage, requiresPaymentForm, showPaymentForm, message, subscriptionStatus, autoRenew, subscriptionExpiryAt, !H2.e_2.A0(subscriptionMessage) && !subscriptionMessage.equals("null") ? subscriptionMessage : null);
            } catch (Throwable t) {
                // Closes the response, keeping t as the primary failure
                w1.a_2.g(response, t);
                throw t;
            }
            response.close();
            return licenseResponse;
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage == null) {
                localizedMessage = "네트워크 오류";
            }
            // Uses the same defaults as a reply with no fields: payment enabled and both form
            // flags true.
            return new LicenseResponse(false, "NETWORK_ERROR", null, null, null, null, null, true, null, true, true, localizedMessage, null, null, null, 61440);
        }
    }
}
