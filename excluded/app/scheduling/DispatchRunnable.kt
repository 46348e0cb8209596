/*
 * Wraps four untyped arguments and an int selector as a Runnable so a call can be queued and run
 * later; run casts the arguments to the types its branch needs and makes one call. Kind 0 looks up
 * the transport backend named by the context in the scheduler's registry, lets it prepare the
 * event, then hands a ScheduledEventTask to the scheduler's guard. Kinds 1 and 2 forward the
 * arguments to w_2.b and PersonalizeApiClient.b, and every other kind goes to pt.b.
 */
package app.scheduling

import android.content.Context
import app.encoding.TransportContext
import app.encoding.TransportEvent
import app.welvirel.ScheduleCallback
import com.my.tracker.obfuscated.m_2
import com.my.tracker.obfuscated.s0_2
import com.my.tracker.obfuscated.w0_2
import com.my.tracker.obfuscated.w_2
import com.my.tracker.personalize.PersonalizeApiClient
import com.my.tracker.personalize.PersonalizeRequest
import com.yandex.mobile.ads.impl.pt
import com.yandex.mobile.ads.impl.wc0
import java.util.logging.Logger

// Runs one of several deferred actions, selected by [kind].
class DispatchRunnable(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // These casts run before the try block, so an argument of the wrong type throws
                // ClassCastException out of run instead of being logged.
                val scheduler = this.firstArg as EventScheduler
                val transportContext = this.secondArg as TransportContext
                this.thirdArg as ScheduleCallback
                val event = this.fourthArg as TransportEvent
                val logger: Logger = EventScheduler.LOGGER
                try {
                    val backend = scheduler.backendRegistry.get(transportContext.backendName())
                    // A missing backend is only logged, and no task is scheduled for the event.
                    if (backend == null) {
                        val message = String.format(
                            "Transport backend '%s' is not registered",
                            transportContext.backendName()
                        )
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        val preparedEvent = backend.prepare(event)
                        scheduler.guard.runGuarded(
                            ScheduledEventTask(scheduler, transportContext, preparedEvent)
                        )
                    }
                } catch (e: Exception) {
                    // Failures while preparing or scheduling are logged and swallowed, so run
                    // returns normally.
                    logger.warning("Error scheduling event " + e.message)
                }
            }

            1 -> w_2.b(
                this.firstArg as Context,
                this.secondArg as w0_2,
                this.thirdArg as m_2,
                this.fourthArg as s0_2
            )

            2 -> PersonalizeApiClient.b(
                this.firstArg as PersonalizeApiClient,
                this.secondArg as PersonalizeApiClient.OnCompleteListener,
                this.thirdArg as PersonalizeRequest,
                this.fourthArg as String
            )

            else -> pt.b(
                this.firstArg as kotlin.jvm.internal.w_2,
                this.secondArg as pt,
                this.thirdArg as String,
                this.fourthArg as wc0
            )
        }
    }
}
