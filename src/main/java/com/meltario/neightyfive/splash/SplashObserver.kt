package com.meltario.neightyfive.splash

import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

/**
 * Hands each plan the store describes to its handler.
 */
class SplashObserver(private val handler: (SkuDetails) -> Unit) : Observer<SkuDetails?> {
    override fun onChanged(plan: SkuDetails?) {
        if (plan != null) handler(plan)
    }
}
