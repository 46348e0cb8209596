/*
 * Reacts to a finished review-info request. On success it launches the in-app review flow.
 * Otherwise it tries the market intent, then the web intent, and quietly gives up if neither can
 * be opened.
 */
package app.home.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import com.meltario.neightyfive.home.HomeFragment
import com.google.android.play.core.review.ReviewInfo
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManager

class ReviewFlow(
    val manager: ReviewManager,
    val fragment: HomeFragment,
    val marketIntent: Intent,
    val webIntent: Intent
) {
    fun onComplete(task: Task<*>) {
        if (task.isSuccessful()) {
            // A successful task is expected to hold a ReviewInfo, and the cast throws otherwise.
            manager.launchReviewFlow(fragment.requireActivity(), task.getResult() as ReviewInfo)
        } else {
            try {
                fragment.requireActivity().startActivity(marketIntent)
            } catch (ignored: ActivityNotFoundException) {
                try {
                    fragment.requireActivity().startActivity(webIntent)
                } catch (ignored2: ActivityNotFoundException) {
                }
            }
        }
    }
}
