package app.billing;

import J2.v_2;

import S2.s_2;
import S2.u_2;
import S2.w_2;
import S2.y_2;

import data.PaymentRepository;

import java.util.List;

import l2.k_2;

import m2.q_2;

import org.json.JSONObject;

import y0.H;

import z2.p_2;

/**
 * Loads the payment settings, the plan list and the store product lists from payment_info.php.
 */
public final class PaymentInfoJob extends r2.g_2 implements p_2 {
    public final PaymentRepository client;

    public PaymentInfoJob(PaymentRepository paymentRepository, p2.c_2 continuation) {
        super(2, continuation);
        this.client = paymentRepository;
    }

    @Override
    public final p2.c_2 l(Object value, p2.c_2 continuation) {
        return new PaymentInfoJob(this.client, continuation);
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((PaymentInfoJob) l((v_2) scope, (p2.c_2) continuation)).o(k_2.a);
    }

    @Override
    public final Object o(Object result) {
        boolean ok;
        PaymentRepository paymentRepository = this.client;
        H.I(result);
        try {
            E0.k_2 builder = new E0.k_2();
            builder.e(PaymentRepository.buildUrl(paymentRepository, "payment_info.php"));
            builder.d("GET", null);
            u_2 request = builder.b();
            s_2 client = (s_2) paymentRepository.httpClient;



            W2.h_2 call = new W2.h_2(client, request);
            w_2 response = call.c();
            PaymentInfoResponse paymentInfo;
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
                boolean paymentEnabled = json.optBoolean("payment_enabled", true);
                String paymentMessage = json.optString("payment_message");
                if (H2.e_2.A0(paymentMessage)) {
                    paymentMessage = null;
                }
                // The fallback text applies only when the key is missing. A blank value is kept.
                String accountText = json.optString("payment_account_text", "계좌정보를 불러오지 못했습니다.");
                List plans = PaymentRepository.parsePlans(paymentRepository, json, "plans");
                // The store flags default to false, while payment_enabled defaults to true.
                boolean onestoreEnabled = json.optBoolean("onestore_iap_enabled", false);
                String onestorePublicKey = json.optString("onestore_public_key");
                if (H2.e_2.A0(onestorePublicKey)) {
                    onestorePublicKey = null;
                }
                List onestoreProducts = PaymentRepository.parsePlans(paymentRepository, json, "onestore_products");
                boolean playBillingEnabled = json.optBoolean("play_billing_enabled", false);
                List playProducts = PaymentRepository.parsePlans(paymentRepository, json, "play_products");
                boolean playSubscriptionEnabled = json.optBoolean("play_subscription_enabled", false);
                // optJSONObject gives null when the key is missing or is not an object.
                PlanOption playSubscription = PaymentRepository.parsePlanOption(paymentRepository, json.optJSONObject("play_subscription"));
                String message = json.optString("message");
                paymentInfo = new PaymentInfoResponse(ok, paymentEnabled, paymentMessage, accountText, plans, onestoreEnabled, onestorePublicKey, onestoreProducts, playBillingEnabled, playProducts, playSubscriptionEnabled, playSubscription, !H2.e_2.A0(message) ? message : null);
            } catch (Throwable t) {
                // Closes the response, keeping t as the primary failure
                w1.a_2.g(response, t);
                throw t;
            }
            response.close();
            return paymentInfo;
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage == null) {
                localizedMessage = "네트워크 오류";
            }
            // Matches the defaults of an empty reply: payment enabled, every store off, the same
            // account fallback text, and q_2.a for all three lists.
            return new PaymentInfoResponse(false, true, null, "계좌정보를 불러오지 못했습니다.", q_2.a, false, null, q_2.a, false, q_2.a, false, null, localizedMessage);
        }
    }
}
