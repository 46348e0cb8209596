/*
 * Acknowledges a purchase from a coroutine in the given scope; SubsUtil.client must be set before
 * this runs, or the !! throws.
 */
package app.billing

import ads.init.AcknowledgeListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.acknowledgePurchase(
    builder: AcknowledgePurchaseParams.Builder,
) = launch {
    SubsUtil.client!!.acknowledgePurchase(builder.build(), AcknowledgeListener(2))
}
