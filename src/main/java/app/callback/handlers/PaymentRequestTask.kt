package app.callback.handlers

import android.widget.Toast
import com.example.callbacksms.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.requestPayment(selectedSkuId: String) {
    val deviceId = getDeviceId()
    // The plan selection is read before leaving the calling context for IO.
    val planMonths = getSelectedPlanMonths()
    val result = withContext(Dispatchers.IO) {
        lifecycleStore.requestPayment(
            deviceId = deviceId,
            productId = selectedSkuId,
            planMonths = planMonths,
        )
    }
    Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
    // Reached only once the request returns normally.
    buttonRequestPayment.isEnabled = true
    launchLicenseRefresh()
}
