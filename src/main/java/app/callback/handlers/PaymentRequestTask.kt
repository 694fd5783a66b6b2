/*
 * Sends a payment request for the chosen SKU and plan length on an IO dispatcher, shows the
 * server's message, re-enables the payment button and starts a license refresh.
 */
package app.callback.handlers

import android.widget.Toast
import com.example.callbacksms.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.requestPayment(selectedSkuId: String) {
    val deviceId = getAndroidId()
    val planMonths = getSelectedPlanMonths()
    val result = withContext(Dispatchers.IO) {
        lifecycleStore.requestPayment(
            deviceId = deviceId,
            depositorName = selectedSkuId,
            planMonths = planMonths,
        )
    }
    Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
    requestPaymentButton.isEnabled = true
    launchLicenseRefresh()
}
