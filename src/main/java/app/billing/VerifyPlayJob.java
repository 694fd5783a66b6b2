/*
 * Sends a purchase for server-side verification through the verify_play_purchase endpoint and
 * turns the JSON reply into a LicenseResponse. invokeSuspend posts device id, product id and
 * purchase token as a form using the shared PaymentRepository's URL helper and HTTP client. Reply
 * fields are read with defaults, so missing, blank or out-of-range values become nulls or
 * fallbacks, and the three subscription fields are always null. Any Exception from the call or
 * from parsing becomes a failed NETWORK_ERROR response with the exception's message.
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
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class VerifyPlayJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String deviceId;
    public final PaymentRepository client;
    public final String productId;
    /**
     * Posted unchanged as the purchase_token form value next to the product id.
     */
    public final String purchaseToken;

    public VerifyPlayJob(String deviceId, String productId, String purchaseToken, PaymentRepository paymentRepository, Continuation continuation) {
        super(2, continuation);
        this.deviceId = deviceId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.client = paymentRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Carries all four values into the new instance; the incoming value is ignored.
        return new VerifyPlayJob(this.deviceId, this.productId, this.purchaseToken, this.client, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((VerifyPlayJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean ok;
        PaymentRepository paymentRepository = this.client;
        // Rethrows a failed resumption result before the form is built.
        ResultKt.throwOnFailure(result);
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("device_id", this.deviceId);
            formBuilder.add("product_id", this.productId);
            formBuilder.add("purchase_token", this.purchaseToken);
            FormBody formBody = formBuilder.build();
            Request.Builder builder = new Request.Builder();
            builder.url(PaymentRepository.buildUrl(paymentRepository, "verify_play_purchase.php"));
            builder.method("POST", formBody);
            Request request = builder.build();
            OkHttpClient client = paymentRepository.httpClient;

            Call call = client.newCall(request);
            Response response = call.execute();
            LicenseResponse licenseResponse;
            try {
                ResponseBody body = response.body();
                String text = body != null ? body.string() : null;
                if (text == null) {
                    text = "";
                }
                // Blank text is parsed as an empty object, so every field below takes its
                // default.
                if (StringsKt.isBlank(text)) {
                    text = "{}";
                }
                JSONObject json = new JSONObject(text);
                // ok needs both a successful response and a JSON ok of true.
                if (response.isSuccessful() && json.optBoolean("ok", false)) {
                    ok = true;
                } else {
                    ok = false;
                }
                // Without a status key, a 2xx reply reads as UNKNOWN and any other as
                // NETWORK_ERROR; a present status wins even on an error reply.
                String status = json.optString("status", response.isSuccessful() ? "UNKNOWN" : "NETWORK_ERROR");
                String paymentStatus = json.optString("payment_status");
                // Becomes true only when days_until_expiry is present, which keeps zero and
                // negative day counts.
                boolean hasDaysUntilExpiry = false;
                if (StringsKt.isBlank(paymentStatus) || paymentStatus.equals("null")) {
                    paymentStatus = null;
                }
                // A missing key reads as 0 here, so plan_months of 1 stays 1 while 0, negatives or
                // absence give null; payment_amount below follows the same rule.
                Integer planMonths = new Integer(json.optInt("plan_months"));
                if (planMonths.intValue() <= 0) {
                    planMonths = null;
                }
                Integer amountValue = new Integer(json.optInt("payment_amount"));
                Integer paymentAmount = amountValue.intValue() > 0 ? amountValue : null;
                String expiresAt = json.optString("expires_at");
                if (StringsKt.isBlank(expiresAt) || expiresAt.equals("null")) {
                    expiresAt = null;
                }
                // Integer.MIN_VALUE is the absence marker: 0 stays 0, -7 stays -7, and only a
                // missing key ends as null.
                Integer daysValue = new Integer(json.optInt("days_until_expiry", Integer.MIN_VALUE));
                if (daysValue.intValue() != Integer.MIN_VALUE) {
                    hasDaysUntilExpiry = true;
                }
                Integer daysUntilExpiry = hasDaysUntilExpiry ? daysValue : null;
                // Payment stays enabled unless the reply explicitly sets it false.
                boolean paymentEnabled = json.optBoolean("payment_enabled", true);
                String paymentMessageValue = json.optString("payment_message");
                // Blank text becomes null, but the literal text null is kept, unlike
                // payment_status and expires_at.
                String paymentMessage = StringsKt.isBlank(paymentMessageValue) ? null : paymentMessageValue;
                // requires_payment_form defaults to show_payment_form, which defaults to true; a
                // reply with only show_payment_form false gives false for both.
                boolean requiresPaymentForm = json.optBoolean("requires_payment_form", json.optBoolean("show_payment_form", true));
                boolean showPaymentForm = json.optBoolean("show_payment_form", true);
                // Which fallback text applies depends on whether the response is successful. A present message that is blank
                // becomes null when the response is built.
                String message = json.optString("message", response.isSuccessful() ? "Google Play 결제가 확인되었습니다." : "Google Play 결제 검증에 실패했습니다.");
                // The nulls after the message fill the subscription status, auto-renew and expiry
                // slots, which this endpoint's reply never supplies.
                licenseResponse = new LicenseResponse(ok, status, paymentStatus, planMonths, paymentAmount, expiresAt, daysUntilExpiry, paymentEnabled, paymentMessage, requiresPaymentForm, showPaymentForm, !StringsKt.isBlank(message) ? message : null, null, null, null, 61440);
            } catch (Throwable t) {
                // Closes the response, keeping t as the primary failure
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            // Only the success path reaches this close; on failure the catch above has already
            // closed it.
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
