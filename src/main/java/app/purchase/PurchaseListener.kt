/*
 * Reacts to Play Billing purchase callbacks by acknowledging new "main_sub" purchases in the
 * background and raising the shared SubsUtil.subscribed flag. Both callbacks only ever set the
 * flag to true and ignore any response code other than OK.
 */
package app.purchase

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener

import app.billing.SubsUtil
import app.billing.acknowledgePurchase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseListener : PurchasesUpdatedListener, PurchasesResponseListener {

    /**
     * A null purchase list with an OK code changes nothing.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    for (purchase in purchases) {
                        for (sku in purchase.skus) {
                            if (sku == "main_sub") {
                                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    // Only purchased, unacknowledged "main_sub" items are
                                    // acknowledged; each one starts its own IO coroutine and this
                                    // callback does not wait for the result.
                                    if (!purchase.isAcknowledged) {
                                        val params = AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.purchaseToken)
                                        CoroutineScope(Dispatchers.IO).launch {
                                            acknowledgePurchase(params)
                                        }
                                    }
                                }
                            }
                        }
                        // This runs once per purchase in the list, whatever its SKU or state, so
                        // any non-empty OK update marks the user subscribed, even a pending one.
                        SubsUtil.subscribed = true
                    }
                }
            }
        }
    }

    /**
     * The flag is raised only for purchases already purchased and acknowledged; for example, a
     * purchased but unacknowledged item leaves it unchanged.
     */
    override fun onQueryPurchasesResponse(queryResult: BillingResult, list: MutableList<Purchase>) {

        when (queryResult.getResponseCode()) {
            BillingClient.BillingResponseCode.OK -> {
                for (p in list) {
                    if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (p.isAcknowledged()) {
                            SubsUtil.subscribed = true
                        }
                    }
                }
            }
        }
    }


}
