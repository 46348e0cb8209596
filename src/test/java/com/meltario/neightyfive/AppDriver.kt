package com.meltario.neightyfive

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import app.ads.InterstitialManager
import app.billing.SubsUtil
import com.android.billingclient.api.BillingClient
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import stubs.ContentServer
import java.io.File
import java.time.Duration

/**
 * Lays out storage as on a phone: the public Downloads folder inside external storage (Robolectric
 * keeps them apart).
 */
fun phoneStorage() = ShadowEnvironment.setExternalStorageDirectory(
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())

/**
 * The stub server, up before the app starts (a test class's ClassRule), serving root's files.
 */
class ServerRule(private val root: File = ContentServer.FILES) : ExternalResource() {
    private lateinit var server: ContentServer

    override fun before() {
        server = ContentServer.start(root)
    }

    override fun after() = server.stop()
}

/**
 * Runs the app as a phone would for the tests: permissions granted, and the
 * main looper driven until what a test waits for arrives.
 */
class AppDriver {
    lateinit var controller: ActivityController<MainActivity>
    val activity get() = controller.get()

    init {
        // The app's singletons live as long as the test JVM: start each run as a new install.
        SubsUtil.subscribed = false
        SubsUtil.client = null
        SubsUtil::class.java.getDeclaredField("setupFinished").apply { isAccessible = true }.setBoolean(SubsUtil, false)
        BillingClient.Store.purchases.clear()
        InterstitialManager.interstitialAd = null
        InterstitialManager.openAd = null
        InterstitialManager.firstCallSkipped = false
        InterstitialManager.isShowing = false
        phoneStorage()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    fun start(): AppDriver {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return this
    }

    /** Lets the app run, in real time, until cond holds. */
    fun until(what: String, timeoutMs: Long = 15000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun current(): Fragment? {
        val host = activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment?
        return host?.childFragmentManager?.primaryNavigationFragment
    }

    fun destination(): String? = current()?.let { activity.resources.getResourceEntryName(
        (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController.currentDestination!!.id) }

    fun texts(root: View? = current()?.view): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        root?.let { walk(it) }
        return out
    }
}
