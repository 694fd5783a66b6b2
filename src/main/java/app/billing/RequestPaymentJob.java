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
 * Submits a payment request (device, depositor name and plan length) to request_payment.php as a
 * form POST.
 */
public final class RequestPaymentJob extends r2.g_2 implements p_2 {
    public final String deviceId;
    public final String depositorName;
    public final PaymentRepository client;
    public final int planMonths;

    public RequestPaymentJob(String deviceId, String depositorName, int planMonths, PaymentRepository paymentRepository, p2.c_2 continuation) {
        super(2, continuation);
        this.deviceId = deviceId;
        this.depositorName = depositorName;
        this.planMonths = planMonths;
        this.client = paymentRepository;
    }

    @Override
    public final p2.c_2 l(Object value, p2.c_2 continuation) {
        return new RequestPaymentJob(this.deviceId, this.depositorName, this.planMonths, this.client, continuation);
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((RequestPaymentJob) l((v_2) scope, (p2.c_2) continuation)).o(k_2.a);
    }

    @Override
    public final Object o(Object result) {
        boolean ok;
        PaymentRepository paymentRepository = this.client;
        H.I(result);
        try {
            PaymentRepository formBuilder = new PaymentRepository(10);
            formBuilder.add("device_id", this.deviceId);
            formBuilder.add("depositor_name", this.depositorName);
            // The month count is sent as decimal text, so 6 becomes "6".
            formBuilder.add("plan_months", String.valueOf(this.planMonths));
            // The builder's names and httpClient lists are passed exactly as they were filled
            // above.
            S2.j formBody = new S2.j((ArrayList) formBuilder.names, (ArrayList) formBuilder.httpClient);
            E0.k_2 builder = new E0.k_2();
            builder.e(PaymentRepository.buildUrl(paymentRepository, "request_payment.php"));
            builder.d("POST", formBody);
            u_2 request = builder.b();
            s_2 client = (s_2) paymentRepository.httpClient;



            W2.h_2 call = new W2.h_2(client, request);
            w_2 response = call.c();
            ApiResponse apiResponse;
            try {
                y_2 body = response.i_2;
                String text = body != null ? body.q() : null;
                if (text == null) {
                    text = "";
                }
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
                // Which fallback text applies depends on c(). It is used only when message is
                // missing, so a blank message is passed through.
                String message = json.optString("message", response.c() ? "신청이 접수되었습니다." : "신청 실패");
                apiResponse = new ApiResponse(ok, message);
            } catch (Throwable t) {
                // Closes the response, keeping t as the primary failure
                w1.a_2.g(response, t);
                throw t;
            }
            response.close();
            return apiResponse;
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            if (localizedMessage == null) {
                localizedMessage = "네트워크 오류";
            }
            return new ApiResponse(false, localizedMessage);
        }
    }
}
