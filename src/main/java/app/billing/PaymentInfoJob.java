/*
 * Fetches the payment options the server offers and turns the JSON reply into a
 * PaymentInfoResponse. invokeSuspend sends one blocking GET to the payment_info endpoint through
 * the shared PaymentRepository. It then reads the enabled flag, account text, three plan lists,
 * store flags and a subscription plan, leaving list and plan parsing to the repository's helpers.
 * Missing keys fall back to defaults rather than failing, and any Exception from the network or
 * from JSON parsing becomes a failed response with the exception's message.
 */
package app.billing;

import data.PaymentRepository;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class PaymentInfoJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Provides the URL helper, the HTTP client and the plan parsers used below.
     */
    public final PaymentRepository client;

    public PaymentInfoJob(PaymentRepository paymentRepository, Continuation continuation) {
        super(2, continuation);
        this.client = paymentRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PaymentInfoJob(this.client, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PaymentInfoJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean ok;
        PaymentRepository paymentRepository = this.client;
        // Rethrows a failed resumption result before any request is sent.
        ResultKt.throwOnFailure(result);
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(PaymentRepository.buildUrl(paymentRepository, "payment_info.php"));
            builder.method("GET", null);
            Request request = builder.build();
            OkHttpClient client = paymentRepository.httpClient;

            Call call = client.newCall(request);
            Response response = call.execute();
            PaymentInfoResponse paymentInfo;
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
                boolean paymentEnabled = json.optBoolean("payment_enabled", true);
                String paymentMessage = json.optString("payment_message");
                if (StringsKt.isBlank(paymentMessage)) {
                    paymentMessage = null;
                }
                // The fallback text is used only when the key is missing; a present blank value is
                // passed through unchanged.
                String accountText = json.optString("payment_account_text", "계좌정보를 불러오지 못했습니다.");
                // Plans from three keys, plans, onestore_products and play_products, all go
                // through the same parsePlans helper.
                List plans = PaymentRepository.parsePlans(paymentRepository, json, "plans");
                // Store flags default to false while payment_enabled above defaults to true, so an
                // empty reply yields payment enabled with every store off.
                boolean onestoreEnabled = json.optBoolean("onestore_iap_enabled", false);
                String onestorePublicKey = json.optString("onestore_public_key");
                if (StringsKt.isBlank(onestorePublicKey)) {
                    onestorePublicKey = null;
                }
                List onestoreProducts = PaymentRepository.parsePlans(paymentRepository, json, "onestore_products");
                boolean playBillingEnabled = json.optBoolean("play_billing_enabled", false);
                List playProducts = PaymentRepository.parsePlans(paymentRepository, json, "play_products");
                boolean playSubscriptionEnabled = json.optBoolean("play_subscription_enabled", false);
                // optJSONObject yields null when play_subscription is absent or not an object, and
                // that value is passed straight to parsePlanOption.
                PlanOption playSubscription = PaymentRepository.parsePlanOption(paymentRepository, json.optJSONObject("play_subscription"));
                String message = json.optString("message");
                // Only blank text clears message here; there is no check for the literal text null
                // as in the license parsers.
                paymentInfo = new PaymentInfoResponse(ok, paymentEnabled, paymentMessage, accountText, plans, onestoreEnabled, onestorePublicKey, onestoreProducts, playBillingEnabled, playProducts, playSubscriptionEnabled, playSubscription, !StringsKt.isBlank(message) ? message : null);
            } catch (Throwable t) {
                // Closes the response, keeping t as the primary failure
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            // Closed here only on success; on failure the catch above closes it before rethrowing
            // into the outer handler.
            response.close();
            return paymentInfo;
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage == null) {
                localizedMessage = "네트워크 오류";
            }
            // Matches the defaults of an empty reply: payment enabled, every store off, the same
            // account fallback text, and CollectionsKt.emptyList() for all three lists.
            return new PaymentInfoResponse(false, true, null, "계좌정보를 불러오지 못했습니다.", CollectionsKt.emptyList(), false, null, CollectionsKt.emptyList(), false, CollectionsKt.emptyList(), false, null, localizedMessage);
        }
    }
}
