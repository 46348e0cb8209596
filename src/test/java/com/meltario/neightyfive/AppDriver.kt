package com.meltario.neightyfive

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import app.ads.InterstitialManager
import app.billing.SubsUtil
import app.billing.TimerState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import stubs.ContentServer
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * Lays out storage as on a phone: the public Downloads folder inside external storage (Robolectric
 * keeps them apart).
 */
fun phoneStorage() = ShadowEnvironment.setExternalStorageDirectory(
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())

/**
 * Does what the androidx.startup provider of the manifest does on a phone, which Robolectric leaves
 * out: starts ProcessLifecycleOwner.
 */
fun libraryProviders() {
    AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(ProcessLifecycleInitializer::class.java)
}

/**
 * The stub server, up before the app starts (a test class's ClassRule), serving a copy of its files
 * that prepare may change.
 */
class ServerRule(private val prepare: (File) -> Unit = {}) : ExternalResource() {
    private lateinit var server: ContentServer

    override fun before() {
        val root = Files.createTempDirectory("files").toFile()
        ContentServer.FILES.copyRecursively(root)
        prepare(root)
        server = ContentServer.start(root)
    }

    override fun after() = server.stop()
}

/** The name of the navigation destination the activity shows. */
fun destination(activity: FragmentActivity): String? =
    (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController.currentDestination
        ?.let { activity.resources.getResourceEntryName(it.id) }

fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

fun views(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
    else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** The visible views, an open dialog's first. */
fun screenViews(activity: Activity): List<View> =
    listOfNotNull(shownDialog()?.window?.decorView, activity.window.decorView).flatMap { views(it) }

fun texts(root: View): List<String> = views(root).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

/** Taps the visible view showing text as a finger would: its nearest clickable view gets the click. */
fun tap(activity: Activity, text: String): Boolean {
    var target = screenViews(activity).firstOrNull { it is TextView && it.text.toString().equals(text, ignoreCase = true) }
    while (target != null && !target.isClickable) target = target.parent as? View
    return target != null && target.isEnabled && target.performClick()
}

/**
 * Runs the app as a phone would for the tests: a new install whose user has allowed its
 * permissions, and the main looper driven until what a test waits for arrives.
 */
class AppDriver {
    lateinit var controller: ActivityController<MainActivity>
    val activity get() = controller.get()

    init {
        // The app's singletons live as long as the test JVM: start each run as a new install.
        SubsUtil.subscribed = false
        SubsUtil.client = null
        SubsUtil::class.java.getDeclaredField("setupFinished").apply { isAccessible = true }.setBoolean(SubsUtil, false)
        SubsUtil.skuLiveData.value = null
        BillingClient.Store.purchases.clear()
        TimerState.running = false
        InterstitialManager.interstitialAd = null
        InterstitialManager.openAd = null
        InterstitialManager.firstCallSkipped = false
        InterstitialManager.isShowing = false
        libraryProviders()
        phoneStorage()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /** The store holds the user's paid, acknowledged subscription, as if bought before. */
    fun paid(): AppDriver {
        BillingClient.Store.addPurchase(Purchase("""{"productId":"main_sub","purchaseToken":"paid","purchaseState":1,"acknowledged":true}""", ""))
        return this
    }

    /**
     * Starts MainActivity as setup() does. [created] runs once the splash exists and before its
     * view sends the update check, since a fast server can end the splash within setup().
     */
    fun start(created: (AppDriver) -> Unit = {}): AppDriver {
        controller = Robolectric.buildActivity(MainActivity::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()
        created(this)
        controller.start().postCreate(null).resume().visible()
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

    fun current(): Fragment? = activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    fun destination(): String? = destination(activity)

    fun texts(): List<String> = texts(activity.window.decorView)

    fun tap(text: String) {
        if (!tap(activity, text)) fail("nothing to tap shows \"$text\"")
    }

    /** Starts the app as a new user and waits for the screen after the splash. */
    fun afterSplash(): AppDriver {
        start()
        until("the splash to end") { destination() != "splashFragment" }
        return this
    }

    /** As a new user: refuses the subscription and waits for the mod list. */
    fun home(): AppDriver {
        afterSplash()
        tap("Refuse")
        until("the mod list") { "Glass Villa" in texts() }
        return this
    }
}
