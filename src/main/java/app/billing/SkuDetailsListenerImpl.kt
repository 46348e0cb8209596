/*
 * Receives subscription details from the billing client, stores the entry whose sku is main_sub in
 * the shared holder, and publishes the holder's value to SubsUtil.skuLiveData.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlin.jvm.internal.Ref

class SkuDetailsListenerImpl(
    private val skuHolder: Ref.ObjectRef<SkuDetails>
) : SkuDetailsResponseListener {

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty()) {
            // If several entries match, the last one wins.
            skuDetailsList.forEach { skuDetails ->
                if (skuDetails.sku == "main_sub") {
                    skuHolder.element = skuDetails
                }
            }
        }
        // Posts even on an error or an empty list; in that case it publishes the holder's current
        // element, which is null for a fresh holder.
        SubsUtil.skuLiveData.postValue(skuHolder.element)
    }
}
