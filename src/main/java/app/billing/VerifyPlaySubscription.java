/*
 * Posts a Google Play subscription purchase to the server and turns the reply into a
 * LicenseResponse. It is a two-argument coroutine body: invoke clones it through create and runs
 * invokeSuspend. invokeSuspend builds a form with the device id, product id and purchase token,
 * sends it to the verify_play_subscription.php address built by the repository, and reads the JSON
 * reply with a fallback for every field. The HTTP call blocks the running thread and there is no
 * suspension point, so the result returns directly. Any Exception, from the network or from the
 * JSON parser, is caught and returned as a NETWORK_ERROR response instead of being thrown.
 */
package app.billing;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class VerifyPlaySubscription extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String deviceId;
    public final String productId;
    public final String purchaseToken;

    /**
     * Supplies both the request address, through buildUrl, and the OkHttpClient that sends the
     * request.
     */
    public final data.PaymentRepository api;

    public VerifyPlaySubscription(String deviceId, String productId, String purchaseToken, data.PaymentRepository api, Continuation continuation) {
        // Arity 2 matches Function2; the continuation receives the result when this runs as a
        // coroutine.
        super(2, continuation);
        this.deviceId = deviceId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.api = api;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy through create and runs invokeSuspend on it, so each call starts from the values
        // captured at construction.
        return ((VerifyPlaySubscription) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VerifyPlaySubscription(this.deviceId, this.productId, this.purchaseToken, this.api, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        data.PaymentRepository api = this.api;
        // Rethrows if the coroutine was resumed with a failure, before any request is sent.
        ResultKt.throwOnFailure(obj);
        try {
            // form body for the verification request
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("device_id", this.deviceId);
            formBuilder.add("product_id", this.productId);
            formBuilder.add("purchase_token", this.purchaseToken);
            FormBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(data.PaymentRepository.buildUrl(api, "verify_play_subscription.php"));
            requestBuilder.method("POST", formBody);
            Request request = requestBuilder.build();
            OkHttpClient httpClient = api.httpClient;
            // execute blocks until the reply arrives. An error status such as 500 still returns a
            // Response; only transport failures throw here.
            Response response = httpClient.newCall(request).execute();
            LicenseResponse licenseResponse;
            try {
                ResponseBody responseBody = response.body();
                String bodyText;
                if (responseBody != null) {
                    bodyText = responseBody.string();
                } else {
                    bodyText = null;
                }
                if (bodyText == null) {
                    bodyText = "";
                }
                // When the body is blank it is parsed as an empty object, so every field below
                // takes its fallback; a body that is not JSON throws and ends as NETWORK_ERROR.
                JSONObject jsonObject = new JSONObject(StringsKt.isBlank(bodyText) ? "{}" : bodyText);
                boolean successful = response.isSuccessful();
                // ok needs both response.isSuccessful() and an explicit true in the reply; a missing field
                // counts as false.
                boolean ok = successful && jsonObject.optBoolean("ok", false);
                // Without a status field, the fallback follows response.isSuccessful(): UNKNOWN when it
                // holds, NETWORK_ERROR when not.
                String status = jsonObject.optString("status", response.isSuccessful() ? "UNKNOWN" : "NETWORK_ERROR");
                // optString yields empty text for a missing key, so a missing value, a blank value
                // and the literal text null all become null here.
                String paymentStatus = jsonObject.optString("payment_status");
                if (StringsKt.isBlank(paymentStatus) || paymentStatus.equals("null")) {
                    paymentStatus = null;
                }
                // optInt gives 0 for a missing or non-numeric value, so 0 and negatives both mean
                // no plan; for example, plan_months of -3 ends as null.
                Integer planMonths = new Integer(jsonObject.optInt("plan_months"));
                if (planMonths.intValue() <= 0) {
                    planMonths = null;
                }
                Integer paymentAmount = new Integer(jsonObject.optInt("payment_amount"));
                if (paymentAmount.intValue() <= 0) {
                    paymentAmount = null;
                }
                String expiresAt = jsonObject.optString("expires_at");
                if (StringsKt.isBlank(expiresAt) || expiresAt.equals("null")) {
                    expiresAt = null;
                }
                // Integer.MIN_VALUE marks a missing value
                Integer daysUntilExpiry = new Integer(jsonObject.optInt("days_until_expiry", Integer.MIN_VALUE));
                if (daysUntilExpiry.intValue() == Integer.MIN_VALUE) {
                    daysUntilExpiry = null;
                }
                // Payments count as enabled unless the reply explicitly says false.
                boolean paymentEnabled = jsonObject.optBoolean("payment_enabled", true);
                String paymentMessage = jsonObject.optString("payment_message");
                if (StringsKt.isBlank(paymentMessage)) {
                    paymentMessage = null;
                }
                // Falls back to show_payment_form and then to true. For example, a reply with only
                // show_payment_form false sets both flags to false.
                boolean requiresPaymentForm = jsonObject.optBoolean("requires_payment_form",
                        jsonObject.optBoolean("show_payment_form", true));
                boolean showPaymentForm = jsonObject.optBoolean("show_payment_form", true);
                // The fallback text applies only when the key is absent; a key that is present but
                // blank ends as null.
                String message = jsonObject.optString("message",
                        response.isSuccessful() ? "Google Play 정기결제가 확인되었습니다." : "Google Play 정기결제 검증에 실패했습니다.");
                if (StringsKt.isBlank(message)) {
                    message = null;
                }
                String playSubscriptionStatus = jsonObject.optString("play_subscription_status");
                if (StringsKt.isBlank(playSubscriptionStatus) || playSubscriptionStatus.equals("null")) {
                    playSubscriptionStatus = null;
                }
                Object autoRenewValue = jsonObject.opt("play_subscription_auto_renew");
                if (autoRenewValue == null || autoRenewValue.equals(JSONObject.NULL)) {
                    autoRenewValue = null;
                }
                // Only a real JSON boolean is kept; a string such as "true", or a number, gives
                // null.
                Boolean playSubscriptionAutoRenew = autoRenewValue instanceof Boolean ? (Boolean) autoRenewValue : null;
                // Reads the same expires_at key with the same filtering, so this field always
                // equals expiresAt.
                String playSubscriptionExpiryAt = jsonObject.optString("expires_at");
                if (StringsKt.isBlank(playSubscriptionExpiryAt) || playSubscriptionExpiryAt.equals("null")) {
                    playSubscriptionExpiryAt = null;
                }
                // the mask leaves playSubscriptionMessage at its default
                licenseResponse = new LicenseResponse(ok, status, paymentStatus, planMonths, paymentAmount, expiresAt, daysUntilExpiry, paymentEnabled, paymentMessage, requiresPaymentForm, showPaymentForm, message, playSubscriptionStatus, playSubscriptionAutoRenew, playSubscriptionExpiryAt, 32768);
            } catch (Throwable t) {
                // Closes the response, keeping any close failure as a suppressed exception, then
                // rethrows so the outer handler reports it.
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            // Closed only after parsing, because the body string has already been read in full.
            response.close();
            return licenseResponse;
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            // The mask 61440 nulls the three Play fields; when the exception has no message, a
            // fixed fallback text is used instead.
            return new LicenseResponse(false, "NETWORK_ERROR", null, null, null, null, null, true, null, true, true, localizedMessage == null ? "네트워크 오류" : localizedMessage, null, null, null, 61440);
        }
    }
}
