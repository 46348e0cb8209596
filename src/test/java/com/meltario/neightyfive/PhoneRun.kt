/*
 * Runs the app in one activity driven by text steps: a daemon thread copies stdin lines into a
 * queue, and run takes them one at a time, acting on the activity, its dialog or system services,
 * then pumps the main looper through poll. poll waits up to 20 ms for a step, idles the looper for
 * the real time that passed, grants any new permission request and records the last started intent
 * that is not a permission request. screen prints that intent with the visible texts, dialog, last
 * toast and notifications, and shot saves what the user would see as a PNG.
 */
package com.meltario.neightyfive

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.RatingBar
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The start command (README): runs the app as a phone would, with the stub server up, and takes a
 * user's steps from standard input, one a line. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneRun {
    companion object {
        @get:ClassRule @JvmStatic val server = ServerRule()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity get() = controller.get()
    /**
     * Kept for the screen step, since nextStartedActivity removes an intent once read.
     */
    private var lastIntent: Intent? = null
    /**
     * Compared by identity, so each request is granted once although lastRequestedPermission keeps
     * returning the same one.
     */
    private var answered: Any? = null

    @Test
    fun run() {
        val steps = LinkedBlockingQueue<String>()
        Thread {
            System.`in`.bufferedReader().forEachLine { steps.put(it) }
            // End of input becomes a quit step, so closing stdin ends the run.
            steps.put("quit")
        }.apply { isDaemon = true }.start()
        libraryProviders()
        phoneStorage()
        // setup() creates, starts and resumes the activity before the first step is read.
        controller.setup()
        while (true) {
            // A null means no step came within 20 ms; the looper was still idled, so the loop
            // keeps the app running in real time while it waits.
            val step = poll(steps) ?: continue
            // Appending an empty string guarantees a second element, so a bare step such as back
            // gets an empty arg, while limit 2 keeps "tap Glass Villa" as tap and "Glass Villa".
            val (cmd, arg) = (step.trim().split(" ", limit = 2) + "").let { it[0] to it[1] }
            when (cmd) {
                "tap" -> if (!tap(activity, arg)) println("? nothing to tap shows \"$arg\"")
                "rate" -> screenViews(activity).filterIsInstance<RatingBar>().firstOrNull()?.rating = arg.toFloat()
                "scroll" -> screenViews(activity).firstOrNull { it.canScrollVertically(1) }?.let { it.scrollBy(0, it.height) }
                    ?: println("? nothing to scroll")
                "back" -> shownDialog()?.onBackPressed() ?: activity.onBackPressedDispatcher.onBackPressed()
                "wait" -> {
                    // For example wait 1.5 becomes 1500 ms, during which poll keeps the looper
                    // following the clock.
                    val end = System.currentTimeMillis() + (arg.toDouble() * 1000).toLong()
                    while (System.currentTimeMillis() < end) poll(null)
                }
                "alarm" -> shadowOf(app.getSystemService(android.app.AlarmManager::class.java)).nextScheduledAlarm?.operation?.send()
                "screen" -> screen()
                "shot" -> shot(File(arg))
                "quit" -> return
                "" -> {}
                else -> println("? unknown step: $step")
            }
            // One more poll after each step lets the work it queued run before the next step is
            // read.
            poll(null)
        }
    }

    /** Runs the main looper in real time for a moment, answering permission requests as a user who allows them. */
    private fun poll(steps: LinkedBlockingQueue<String>?): String? {
        val start = System.currentTimeMillis()
        // With no queue it sleeps the same 20 ms, so both callers move the app forward in real
        // time.
        val step = if (steps != null) steps.poll(20, TimeUnit.MILLISECONDS) else { Thread.sleep(20); null }
        // Idles the looper by the wall time actually spent, so posted delays fire about when they
        // would on a phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - start))
        val asked = shadowOf(activity).lastRequestedPermission
        if (asked != null && asked !== answered) {
            answered = asked
            // IntArray is zero-filled and 0 is PERMISSION_GRANTED, so the activity is told every
            // requested permission was granted.
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size))
        }
        // Permission requests also appear as started activities; skipping them keeps lastIntent on
        // intents the app itself starts.
        shadowOf(app).nextStartedActivity?.takeIf { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }?.let { lastIntent = it }
        return step
    }

    private fun screen() {
        println("screen: ${destination(activity)}")
        println("  texts: ${texts(activity.window.decorView)}")
        shownDialog()?.let { println("  dialog: ${texts(it.window!!.decorView)}") }
        ShadowToast.getTextOfLatestToast()?.let { println("  last toast: $it") }
        lastIntent?.let { intent ->
            val inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            println("  last started intent: $intent${inner?.let { " -> $it, data ${it.data}, package ${it.`package`}" } ?: intent.data?.let { ", data $it" } ?: ""}")
        }
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.forEach {
            // android.title and android.text are the extras keys Notification uses for a
            // notification's title and text.
            println("  notification on ${it.channelId}: ${it.extras.getCharSequence("android.title")} - ${it.extras.getCharSequence("android.text")}")
        }
    }

    private fun shot(file: File) {
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from failing on a decor view that has not been laid
        // out and is 0 wide or high.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        shownDialog()?.window?.decorView?.let { d ->
            canvas.translate(((root.width - d.width) / 2).toFloat(), ((root.height - d.height) / 2).toFloat())
            d.draw(canvas)
        }
        // absoluteFile gives a bare name such as shot.png a parent folder to create.
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path}")
    }
}
