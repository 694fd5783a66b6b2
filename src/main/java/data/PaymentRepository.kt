/*
 * Client for the license and payment server. Each suspend method runs one request job on
 * Dispatchers.IO, so callers on the main thread are not blocked. Every job gets this repository,
 * and through the companion helpers it reaches the shared OkHttpClient and base URL. The companion
 * also turns plan arrays in the server's JSON into PlanOption lists for those jobs.
 */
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
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/** The client of the license/payment server. */
class PaymentRepository {
    /**
     * 15 s to connect and 20 s per read. One client serves every job given this repository, so
     * they share its connection pool.
     */
    @JvmField
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    private val baseUrl: String

    /**
     * A system property can replace the default base. A missing trailing slash is added so
     * buildUrl can join base and path directly.
     */
    init {
        val base = System.getProperty("callbacksms.api.base_url") ?: "https://callback.example/"
        baseUrl = if (base.endsWith("/")) base else "$base/"
    }

    /**
     * The null fills the jobs' continuation slot; the cast presents each job as the block
     * withContext runs.
     */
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
        // path is appended as given, so it is relative to the base; a leading slash would give two
        // slashes.
        @JvmStatic
        fun buildUrl(api: PaymentRepository, path: String): String = api.baseUrl + path

        /** The plan objects of the array under [key]; a missing array gives an empty list. */
        @JvmStatic
        fun parsePlans(api: PaymentRepository, json: JSONObject, key: String): List<PlanOption> {
            // optJSONArray gives null for a missing or non-array value. optJSONObject gives null
            // for non-object entries, which mapNotNull drops.
            val array = json.optJSONArray(key) ?: return emptyList()
            return (0 until array.length()).mapNotNull { parsePlanOption(api, array.optJSONObject(it)) }
        }

        @JvmStatic
        fun parsePlanOption(api: PaymentRepository, json: JSONObject?): PlanOption? {
            if (json == null) return null
            // org.json's optString yields the text "null" for a JSON null, so both that and a
            // blank value become a null productId; missing months or amount give 0.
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
