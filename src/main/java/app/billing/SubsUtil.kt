/*
 * Holds the app's single billing client and its subscription state. connect builds the client once
 * and then opens the connection. When setup succeeds, it queries the details of the main_sub
 * subscription, which arrive in skuLiveData, and it queries existing subscription purchases with a
 * PurchaseListener. A disconnect clears setupFinished, so the next connect call connects again.
 */
package app.billing

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.purchase.PurchaseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SubsUtil {

    var client: BillingClient? = null
    val skuLiveData = MutableLiveData<SkuDetails>()
    /**
     * Starts false; InterstitialManager.showAdIfDue reads it to choose its ad path.
     */
    var subscribed = false
    private var setupFinished = false

    fun connect(appContext: Context) {
        // Returns early only after a successful setup; a call made while a connection is still
        // pending starts another one.
        if (setupFinished) return
        if (client == null) {
            client = BillingClient.newBuilder(appContext)
                .setListener(PurchaseListener())
                .enablePendingPurchases()
                .build()
        }
        // A non-null local copy that the listener below captures.
        val safeClient = client!!
        safeClient.startConnection(object : BillingClientStateListener {

            override fun onBillingServiceDisconnected() {
                setupFinished = false
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    setupFinished = true
                    client?.queryAvailableSubs()
                    safeClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, PurchaseListener())
                }
            }
        })
    }

    private fun BillingClient.queryAvailableSubs() {
        val skuList = arrayListOf("main_sub")
        val params = SkuDetailsParams.newBuilder()
        // A fresh holder is made for each query, so a response with no match posts null.
        val skuDetails = Ref.ObjectRef<SkuDetails>()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        // The coroutine only issues the async query; the result arrives through the listener.
        CoroutineScope(Dispatchers.IO).launch {
            querySkuDetailsAsync(params.build(), SkuDetailsListenerImpl(skuDetails))
        }
    }

}
