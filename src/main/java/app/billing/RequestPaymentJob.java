/*
 * Submits a payment request for a device, with a depositor name and a plan length, and reports the
 * outcome as an ApiResponse. invokeSuspend posts the three values as a form to the request_payment
 * endpoint through the shared PaymentRepository and reads only ok and message from the JSON reply.
 * Any Exception from the network or from parsing becomes ApiResponse with ok false, carrying the
 * exception's message.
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

public final class RequestPaymentJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String deviceId;
    public final String depositorName;
    public final PaymentRepository client;
    /**
     * Sent as decimal text, so 6 goes out as the form value "6".
     */
    public final int planMonths;

    public RequestPaymentJob(String deviceId, String depositorName, int planMonths, PaymentRepository paymentRepository, Continuation continuation) {
        super(2, continuation);
        this.deviceId = deviceId;
        this.depositorName = depositorName;
        this.planMonths = planMonths;
        this.client = paymentRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies all four values so the new instance posts the same form; the incoming value is
        // ignored.
        return new RequestPaymentJob(this.deviceId, this.depositorName, this.planMonths, this.client, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RequestPaymentJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean ok;
        PaymentRepository paymentRepository = this.client;
        // Rethrows a failed resumption result before anything is posted.
        ResultKt.throwOnFailure(result);
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("device_id", this.deviceId);
            formBuilder.add("depositor_name", this.depositorName);
            formBuilder.add("plan_months", String.valueOf(this.planMonths));
            FormBody formBody = formBuilder.build();
            Request.Builder builder = new Request.Builder();
            builder.url(PaymentRepository.buildUrl(paymentRepository, "request_payment.php"));
            // Sent as POST with the url-encoded form body built above.
            builder.method("POST", formBody);
            Request request = builder.build();
            OkHttpClient client = paymentRepository.httpClient;

            Call call = client.newCall(request);
            Response response = call.execute();
            ApiResponse apiResponse;
            try {
                ResponseBody body = response.body();
                String text = body != null ? body.string() : null;
                if (text == null) {
                    text = "";
                }
                // Blank text is parsed as an empty object, so ok turns false and message takes its
                // fallback.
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
                // Which fallback text applies depends on whether the response is successful. It is used only when message is
                // missing, so a blank message is passed through.
                String message = json.optString("message", response.isSuccessful() ? "신청이 접수되었습니다." : "신청 실패");
                // A 2xx reply whose JSON lacks ok gives ok false together with the success-side
                // fallback message.
                apiResponse = new ApiResponse(ok, message);
            } catch (Throwable t) {
                // Closes the response, keeping t as the primary failure
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            // Closed here only on success; the failure path closes it in the catch above.
            response.close();
            return apiResponse;
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage == null) {
                // A fixed fallback text replaces a missing exception message.
                localizedMessage = "네트워크 오류";
            }
            return new ApiResponse(false, localizedMessage);
        }
    }
}
