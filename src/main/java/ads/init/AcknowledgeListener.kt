package ads.init

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/**
 * Receives the store's answer to a purchase acknowledgement; a refusal is logged.
 */
class AcknowledgeListener(private val kind: Int) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w("Billing", "Acknowledge failed: ${billingResult.responseCode}")
        }
    }
}
