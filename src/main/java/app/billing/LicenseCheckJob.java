/*
 * Asks the payment server for one device's license state and turns the JSON reply into a
 * LicenseResponse. invoke builds a fresh job through create and runs invokeSuspend, which sends
 * one blocking GET using the shared PaymentRepository's URL helper and HTTP client. Each reply
 * field is read with a default, so missing, blank or zero values become nulls or fixed fallbacks
 * instead of errors. Any Exception from the request or the parsing becomes a failed NETWORK_ERROR
 * response carrying the exception's message.
 */
package app.billing;

import data.PaymentRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class LicenseCheckJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies both the URL helper and the OkHttpClient, and is handed on unchanged to every copy
     * made by create.
     */
    public final PaymentRepository client;
    public final String deviceId;

    public LicenseCheckJob(PaymentRepository paymentRepository, String deviceId, Continuation continuation) {
        super(2, continuation);
        this.client = paymentRepository;
        this.deviceId = deviceId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LicenseCheckJob(this.client, this.deviceId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LicenseCheckJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PaymentRepository paymentRepository = this.client;
        // Rethrows if the job is resumed with a failed result, before any request is made.
        ResultKt.throwOnFailure(result);
        try {
            String deviceId = this.deviceId;
            HttpUrl.Builder urlBuilder = HttpUrl.get(PaymentRepository.buildUrl(paymentRepository, "check_license.php")).newBuilder();
            // Appends device_id=<id> to the query string
            urlBuilder.addQueryParameter("device_id", deviceId);
            HttpUrl httpUrl = urlBuilder.build();
            Request.Builder builder = new Request.Builder();
            builder.url(httpUrl);
            builder.method("GET", null);
            Request request = builder.build();
            OkHttpClient client = paymentRepository.httpClient;

            Call call = client.newCall(request);
            Response response = call.execute();
            LicenseResponse licenseResponse;
            try {
                ResponseBody body = response.body();
                String text = body != null ? body.string() : null;
                // A null body reads as empty text. Blank text is parsed as an empty object,
                // so every field below takes its default.
                if (text == null) {
                    text = "";
                }
                if (StringsKt.isBlank(text)) {
                    text = "{}";
                }
                JSONObject json = new JSONObject(text);
                boolean ok;
                // ok needs both a successful response and a JSON ok of true. A missing ok counts as
                // false.
                if (response.isSuccessful() && json.optBoolean("ok", false)) {
                    ok = true;
                } else {
                    ok = false;
                }
                // A reply without status gets UNKNOWN on a 2xx response and NETWORK_ERROR
                // otherwise; a present status is kept even on an error response.
                String status = json.optString("status", response.isSuccessful() ? "UNKNOWN" : "NETWORK_ERROR");
                String paymentStatus = json.optString("payment_status");
                // A literal "null" string is treated as absent, the same as blank text.
                if (StringsKt.isBlank(paymentStatus) || paymentStatus.equals("null")) {
                    paymentStatus = null;
                }
                // optInt gives 0 when the key is absent, so plan_months of 3 stays 3 while absent,
                // 0 or -2 all become null; payment_amount below follows the same rule.
                Integer planMonths = new Integer(json.optInt("plan_months"));
                if (planMonths.intValue() <= 0) {
                    planMonths = null;
                }
                Integer paymentAmount = new Integer(json.optInt("payment_amount"));
                if (paymentAmount.intValue() <= 0) {
                    paymentAmount = null;
                }
                String expiresAt = json.optString("expires_at");
                if (StringsKt.isBlank(expiresAt) || expiresAt.equals("null")) {
                    expiresAt = null;
                }
                // Integer.MIN_VALUE marks absence so that real values of zero or below survive: 0
                // stays 0 and -5 stays -5, while a missing key becomes null.
                Integer daysUntilExpiry = new Integer(json.optInt("days_until_expiry", Integer.MIN_VALUE));
                if (daysUntilExpiry.intValue() == Integer.MIN_VALUE) {
                    daysUntilExpiry = null;
                }
                boolean paymentEnabled = json.optBoolean("payment_enabled", true);
                String paymentMessage = json.optString("payment_message");
                // Only blank text clears paymentMessage; the literal text null is kept, unlike
                // payment_status above.
                if (StringsKt.isBlank(paymentMessage)) {
                    paymentMessage = null;
                }
                // requires_payment_form falls back to show_payment_form, which falls back to true:
                // a reply holding only show_payment_form false yields false for both flags.
                boolean requiresPaymentForm = json.optBoolean("requires_payment_form", json.optBoolean("show_payment_form", true));
                boolean showPaymentForm = json.optBoolean("show_payment_form", true);
                String message = json.optString("message");
                if (StringsKt.isBlank(message)) {
                    message = null;
                }
                String subscriptionStatus = json.optString("play_subscription_status");
                if (StringsKt.isBlank(subscriptionStatus) || subscriptionStatus.equals("null")) {
                    subscriptionStatus = null;
                }
                // opt returns the raw value, so JSON null is cleared here and the check below
                // keeps only a real JSON boolean; a text value such as "true" becomes null.
                Object autoRenewValue = json.opt("play_subscription_auto_renew");
                if (autoRenewValue == null || autoRenewValue.equals(JSONObject.NULL)) {
                    autoRenewValue = null;
                }
                Boolean autoRenew = autoRenewValue instanceof Boolean ? (Boolean) autoRenewValue : null;
                String expiryAtValue = json.optString("play_subscription_expiry_at");
                String subscriptionExpiryAt = (StringsKt.isBlank(expiryAtValue) || expiryAtValue.equals("null")) ? null : expiryAtValue;
                String subscriptionMessage = json.optString("play_subscription_message");
                licenseResponse = new LicenseResponse(ok, status, paymentStatus, planMonths, paymentAmount, expiresAt, daysUntilExpiry, paymentEnabled, paymentMessage, requiresPaymentForm, showPaymentForm, message, subscriptionStatus, autoRenew, subscriptionExpiryAt, !StringsKt.isBlank(subscriptionMessage) && !subscriptionMessage.equals("null") ? subscriptionMessage : null);
            } catch (Throwable t) {
                // Closes the response, keeping t as the primary failure
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            // Reached only after parsing succeeded; on failure the catch above has already closed
            // the response.
            response.close();
            return licenseResponse;
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage == null) {
                // A fixed fallback text stands in when the exception has no message.
                localizedMessage = "네트워크 오류";
            }
            return new LicenseResponse(false, "NETWORK_ERROR", null, null, null, null, null, true, null, true, true, localizedMessage, null, null, null, 61440);
        }
    }
}
