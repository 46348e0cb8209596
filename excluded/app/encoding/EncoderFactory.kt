/*
 * Builds objects from three untyped fields whose meaning depends on the caller: get() reads all
 * three as providers, while removeListener and createCodec read encodings as a mutable set and
 * handler as a Handler or runtime. The secondary constructor fills them with an empty
 * LinkedHashSet, the billing client and a main-looper Handler, so get() is usable only with the
 * primary constructor and provider arguments.
 */
package app.encoding

import android.os.Handler
import android.os.Looper

import assetpack.AssetPackDependency
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.zzax
import com.google.android.play.core.assetpacks.t1_2
import com.google.android.play.core.assetpacks.y_2

import connection.ConnectionCloser

import provider.DoubleCheck
import provider.Provider

import transport.Encoding

import java.util.LinkedHashSet

class EncoderFactory constructor(
        val encodings: Any,
        val source: Any,
        val handler: Any
) : Provider {

    constructor(billingClient: BillingClient) : this(
            LinkedHashSet<Any>(),
            billingClient,
            Handler(Looper.getMainLooper())
    )

    override fun get(): Any {
        val packService = (encodings as Provider).get()
        // Source is wrapped in DoubleCheck.lazy rather than resolved here, unlike the other two
        // providers.
        val lazySource = DoubleCheck.lazy(source as Provider)
        val dependency = (handler as Provider).get() as AssetPackDependency
        return t1_2(
                packService as y_2,
                lazySource,
                dependency
        )
    }

    fun removeListener(listener: Any) {
        val listeners = encodings as MutableSet<Any>
        listeners.remove(listener)
        // Once the last listener is gone, release on the main thread
        if (listeners.size == 0) {
            (this.handler as Handler).post(ConnectionCloser(this))
        }
    }

    fun createCodec(encoding: Encoding?, logger: zzax?): EventTransport<*> {
        val supported = encodings as Set<Any?>
        // Membership uses the set's equality, so a null encoding passes only if null was added;
        // otherwise the message lists the whole set.
        if (encoding !in supported) {
            throw IllegalArgumentException(
                    String.format(
                            "%s is not supported byt this factory. Supported encodings are: %s.",
                            encoding, supported
                    )
            )
        }
        return EventTransport(this.source as TransportContext, encoding, logger, this.handler as TransportRuntime)
    }
}
