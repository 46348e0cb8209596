package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.emoji2.text.c_2
import androidx.emoji2.text.f_2
import androidx.emoji2.text.g_2
import com.android.billingclient.api.BillingResult
import com.bumptech.glide.m_2
import com.bumptech.glide.n_2
import com.my.target.e6_2
import com.my.target.l_2
import com.my.target.nativeads.banners.NativePromoBanner
import com.my.target.o2_2
import com.my.target.o_2
import com.my.target.r6_2
import com.my.target.v5_2
import com.my.target.v8_2
import com.my.target.x8_2
import com.my.target.y4_2
import com.my.tracker.obfuscated.m0_2
import com.my.tracker.obfuscated.q0_2
import com.yandex.mobile.ads.common.BidderTokenLoadListener
import com.yandex.mobile.ads.impl.ur1
import com.yandex.mobile.ads.impl.x91
import java.util.concurrent.ThreadPoolExecutor

// Runs one of several deferred actions, selected by [kind].
class ActionRunnable(
    val firstArg: Any?,
    val thirdArg: Any?,
    val secondArg: Any?,
    val kind: Int
) : Runnable {

    /**
     * The primary constructor takes thirdArg before secondArg, so these constructors use named
     * arguments to place each value.
     */
    constructor(
        instance: l_2,
        item: o_2,
        value: String
    ) : this(firstArg = instance, secondArg = item, thirdArg = value, kind = 3)

    /**
     * kind is always 7 here, and the text ends up in thirdArg.
     */
    constructor(text: String, banner: NativePromoBanner, context: Context) : this(
        firstArg = banner,
        secondArg = context,
        thirdArg = text,
        kind = 7
    )

    override fun run() {
        // Positional callers must remember the swapped order. For kind 0, HtmlImageGetter passes
        // (view, source, drawable), which puts the drawable in secondArg. Unknown kinds fall to
        // the last branch, and a wrong type throws ClassCastException.
        when (kind) {
            0 -> {
                val view = firstArg as TextView
                val source = thirdArg as String
                val drawable = secondArg as HtmlImageGetter.PlaceholderDrawable
                val requestManager = com.bumptech.glide.b_2.d(view.context)
                // Loads source as a Bitmap for the view's context and delivers it to the
                // placeholder drawable, which serves as the load target.
                val request = m_2(requestManager.c, requestManager, Bitmap::class.java, requestManager.d)
                    .q(n_2.m)
                    .v(source)
                request.u(drawable, request)
            }

            1 -> {
                val initLoader = firstArg as EmojiCompatInitializer.b_2
                val loadCallback = thirdArg as f_2.h_2
                val executor = secondArg as ThreadPoolExecutor
                // Any failure, including a missing font provider, is passed to the callback. The
                // executor is then shut down so its threads do not outlive the failed load.
                try {
                    val provider = c_2.a(initLoader.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = provider.a as androidx.emoji2.text.k_2.b_2
                    // The executor is assigned while holding metadataLoader.d, so readers under
                    // the same lock see it.
                    synchronized(metadataLoader.d) {
                        metadataLoader.f = executor
                    }
                    provider.a.a(g_2(loadCallback, executor))
                } catch (error: Throwable) {
                    loadCallback.a(error)
                    executor.shutdown()
                }
            }

            2 -> {
                val transitionSet = firstArg as androidx.fragment.app.g_2
                val argument = thirdArg as View
                val stateBag = secondArg as androidx.fragment.app.g_2.a_2
                // The view's transition is ended on the container before the state object is
                // notified.
                transitionSet.a.endViewTransition(argument)
                stateBag.a()
            }

            3 -> {
                l_2.a(
                    firstArg as l_2,
                    secondArg as o_2,
                    thirdArg as String
                )
            }

            // Kinds 4, 5, 6 and 8 take (instance, item, Context), with the Context held in
            // secondArg.
            4 -> {
                l_2.c(
                    firstArg as l_2,
                    thirdArg as y4_2,
                    secondArg as Context
                )
            }

            5 -> {
                o2_2.e(
                    firstArg as o2_2,
                    thirdArg as y4_2,
                    secondArg as Context
                )
            }

            6 -> {
                r6_2.a(
                    firstArg as r6_2,
                    thirdArg as e6_2,
                    secondArg as Context
                )
            }

            7 -> {
                v5_2.a(
                    thirdArg as String,
                    firstArg as NativePromoBanner,
                    secondArg as Context
                )
            }

            8 -> {
                x8_2.b(
                    firstArg as x8_2,
                    thirdArg as v8_2,
                    secondArg as Context
                )
            }

            9 -> {
                com.my.tracker.obfuscated.m_2.o(
                    firstArg as com.my.tracker.obfuscated.m_2,
                    thirdArg as com.my.tracker.obfuscated.m_2.b_2,
                    secondArg as List<*>
                )
            }

            10 -> {
                m0_2.f(
                    firstArg as m0_2,
                    thirdArg as BillingResult,
                    secondArg as List<*>
                )
            }

            11 -> {
                q0_2.b(
                    firstArg as q0_2,
                    thirdArg as String,
                    secondArg as String
                )
            }

            12 -> {
                ur1.a(
                    firstArg as ur1,
                    thirdArg as Context,
                    secondArg as BidderTokenLoadListener
                )
            }

            else -> {
                x91.b(
                    firstArg as x91,
                    thirdArg as RectF,
                    secondArg as ImageView
                )
            }
        }
    }
}
