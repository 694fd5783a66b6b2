package app.billing;

import J2.v_2;

import S2.s_2;
import S2.u_2;
import S2.w_2;
import S2.y_2;

import data.PaymentRepository;

import java.util.ArrayList;

import l2.k_2;

import org.json.JSONObject;

import y0.H;

import z2.p_2;

/**
 * Sends a Google Play purchase (product id and token) for this device to verify_play_purchase.php
 * and maps the reply to a LicenseResponse.
 */
public final class VerifyPlayJob extends r2.g_2 implements p_2 {
    public final String deviceId;
    public final PaymentRepository client;
    public final String productId;
    public final String purchaseToken;

    public VerifyPlayJob(String deviceId, String productId, String purchaseToken, PaymentRepository paymentRepository, p2.c_2 continuation) {
        super(2, continuation);
        this.deviceId = deviceId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.client = paymentRepository;
    }

    @Override
    public final p2.c_2 l(Object value, p2.c_2 continuation) {
        return new VerifyPlayJob(this.deviceId, this.productId, this.purchaseToken, this.client, continuation);
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((VerifyPlayJob) l((v_2) scope, (p2.c_2) continuation)).o(k_2.a);
    }

    @Override
    public final Object o(Object result) {
        boolean ok;
        PaymentRepository paymentRepository = this.client;
        H.I(result);
        try {
            PaymentRepository formBuilder = new PaymentRepository(10);
            formBuilder.add("device_id", this.deviceId);
            formBuilder.add("product_id", this.productId);
            formBuilder.add("purchase_token", this.purchaseToken);
            S2.j formBody = new S2.j((ArrayList) formBuilder.names, (ArrayList) formBuilder.httpClient);
            E0.k_2 builder = new E0.k_2();
            builder.e(PaymentRepository.buildUrl(paymentRepository, "verify_play_purchase.php"));
            builder.d("POST", formBody);
            u_2 request = builder.b();
            s_2 client = (s_2) paymentRepository.httpClient;



            W2.h_2 call = new W2.h_2(client, request);
            w_2 response = call.c();
            LicenseResponse licenseResponse;
            try {
                y_2 body = response.i_2;
                String text = body != null ? body.q() : null;
                if (text == null) {
                    text = "";
                }
                // Text passing A0 is parsed as an empty object, so every field below takes its
                // default.
                if (H2.e_2.A0(text)) {
                    text = "{}";
                }
                JSONObject json = new JSONObject(text);
                // ok needs both c() on the response and a JSON ok of true.
                if (response.c() && json.optBoolean("ok", false)) {
                    ok = true;
                } else {
                    ok = false;
                }
                String status = json.optString("status", response.c() ? "UNKNOWN" : "NETWORK_ERROR");
                String paymentStatus = json.optString("payment_status");
                boolean hasDaysUntilExpiry = false;
                if (H2.e_2.A0(paymentStatus) || paymentStatus.equals("null")) {
                    paymentStatus = null;
                }
                Integer planMonths = new Integer(json.optInt("plan_months"));
                // Zero or negative months and amounts mean absent. For example, 0 becomes null and
                // 12 stays 12.
                if (planMonths.intValue() <= 0) {
                    planMonths = null;
                }
                Integer amountValue = new Integer(json.optInt("payment_amount"));
                Integer paymentAmount = amountValue.intValue() > 0 ? amountValue : null;
                String expiresAt = json.optString("expires_at");
                if (H2.e_2.A0(expiresAt) || expiresAt.equals("null")) {
                    expiresAt = null;
                }
                // MIN_VALUE marks a missing key, so 0 and negative days are kept.
                Integer daysValue = new Integer(json.optInt("days_until_expiry", Integer.MIN_VALUE));
                if (daysValue.intValue() != Integer.MIN_VALUE) {
                    hasDaysUntilExpiry = true;
                }
                Integer daysUntilExpiry = hasDaysUntilExpiry ? daysValue : null;
                boolean paymentEnabled = json.optBoolean("payment_enabled", true);
                String paymentMessageValue = json.optString("payment_message");
                // Here a literal "null" string is kept, not cleared.
                String paymentMessage = H2.e_2.A0(paymentMessageValue) ? null : paymentMessageValue;
                // requires_payment_form falls back to show_payment_form, then to true.
                boolean requiresPaymentForm = json.optBoolean("requires_payment_form", json.optBoolean("show_payment_form", true));
                boolean showPaymentForm = json.optBoolean("show_payment_form", true);
                // Which fallback text applies depends on c(). A present message that passes A0
                // becomes null when the response is built.
                String message = json.optString("message", response.c() ? "Google Play 결제가 확인되었습니다." : "Google Play 결제 검증에 실패했습니다.");
                // No subscription fields are read here, so those three arguments are always null.
                licenseResponse = new LicenseResponse(ok, status, paymentStatus, planMonths, paymentAmount, expiresAt, daysUntilExpiry, paymentEnabled, paymentMessage, requiresPaymentForm, showPaymentForm, !H2.e_2.A0(message) ? message : null, null, null, null, 61440);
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
            return new LicenseResponse(false, "NETWORK_ERROR", null, null, null, null, null, true, null, true, true, localizedMessage, null, null, null, 61440);
        }
    }
}
