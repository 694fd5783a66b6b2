package data

import app.billing.ApiResponse
import app.billing.LicenseCheckJob
import app.billing.LicenseResponse
import app.billing.PaymentInfoJob
import app.billing.PaymentInfoResponse
import app.billing.PlanOption
import app.billing.RequestPaymentJob
import app.billing.VerifyOnestoreJob
import app.billing.VerifyPlayJob
import app.billing.VerifyPlaySubscription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * The client of the license/payment server. Built with no argument it is the client; built with
 * 10 it is the form builder of one request, with the encoded names in [names] and the encoded
 * values in [httpClient].
 */
@Suppress("UNCHECKED_CAST")
class PaymentRepository {
    @JvmField
    val names: ArrayList<String>?

    @JvmField
    val httpClient: Any

    private val baseUrl: String

    constructor() {
        names = null
        httpClient = S2.s_2(
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
        )
        val base = System.getProperty("callbacksms.api.base_url") ?: "https://callback.example/"
        baseUrl = if (base.endsWith("/")) base else "$base/"
    }

    constructor(@Suppress("UNUSED_PARAMETER") kind: Int) {
        names = ArrayList()
        httpClient = ArrayList<String>()
        baseUrl = ""
    }

    /** Appends one form field, encoded as a form body encodes it. */
    fun add(name: String, value: String) {
        val field = FormBody.Builder().add(name, value).build()
        names!!.add(field.encodedName(0))
        (httpClient as ArrayList<String>).add(field.encodedValue(0))
    }

    suspend fun fetchLicense(deviceId: String): LicenseResponse =
        withContext(Dispatchers.IO, LicenseCheckJob(this, deviceId, null) as suspend CoroutineScope.() -> LicenseResponse)

    suspend fun requestPayment(deviceId: String, depositorName: String, planMonths: Int): ApiResponse =
        withContext(Dispatchers.IO, RequestPaymentJob(deviceId, depositorName, planMonths, this, null) as suspend CoroutineScope.() -> ApiResponse)

    suspend fun verifyPlay(deviceId: String, productId: String, purchaseToken: String): LicenseResponse =
        withContext(Dispatchers.IO, VerifyPlayJob(deviceId, productId, purchaseToken, this, null) as suspend CoroutineScope.() -> LicenseResponse)

    suspend fun verifyPlaySubscription(deviceId: String, productId: String, purchaseToken: String): LicenseResponse =
        withContext(Dispatchers.IO, VerifyPlaySubscription(deviceId, productId, purchaseToken, this, null) as suspend CoroutineScope.() -> LicenseResponse)

    suspend fun verifyOnestore(deviceId: String, productId: String, purchaseToken: String): LicenseResponse =
        withContext(Dispatchers.IO, VerifyOnestoreJob(deviceId, productId, purchaseToken, this, null) as suspend CoroutineScope.() -> LicenseResponse)

    suspend fun fetchPaymentInfo(): PaymentInfoResponse =
        withContext(Dispatchers.IO, PaymentInfoJob(this, null) as suspend CoroutineScope.() -> PaymentInfoResponse)

    companion object {
        @JvmStatic
        fun buildUrl(api: PaymentRepository, path: String): String = api.baseUrl + path

        /** The plan objects of the array under [key]; a missing array gives an empty list. */
        @JvmStatic
        fun parsePlans(api: PaymentRepository, json: JSONObject, key: String): List<PlanOption> {
            val array = json.optJSONArray(key) ?: return emptyList()
            return (0 until array.length()).mapNotNull { parsePlanOption(api, array.optJSONObject(it)) }
        }

        @JvmStatic
        fun parsePlanOption(api: PaymentRepository, json: JSONObject?): PlanOption? {
            if (json == null) return null
            val productId = json.optString("product_id")
            return PlanOption(
                json.optInt("months"),
                json.optInt("amount"),
                json.optString("label", ""),
                if (productId.isBlank() || productId == "null") null else productId,
            )
        }
    }
}
