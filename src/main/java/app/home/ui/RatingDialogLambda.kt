/*
 * Handles the confirm action of the rating dialog. A rating above 3 starts the in-app review flow.
 * If that flow is unavailable, it opens the store through marketUrlPrefix, or the web store page
 * through storeUrlPrefix. Ratings above 0 up to 3 only dismiss the dialog, and a zero rating
 * leaves it open.
 */
package app.home.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.RatingBar
import com.meltario.neightyfive.home.HomeFragment
import com.google.android.play.core.review.ReviewManagerFactory
import com.afollestad.materialdialogs.MaterialDialog

// Вспомогательный класс для диалога предложения оценить приложение
class RatingDialogLambda(private val ratingBar: RatingBar, private val fragment: HomeFragment) :
    (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // Example: 3.5 starts the review path, while 3.0 falls to the dismiss-only branch.
        if (ratingBar.rating > 3) {
            val manager = ReviewManagerFactory.create(fragment.requireContext())
            // Both fallback intents are built before the request, so the asynchronous listener can
            // use them without reading the fragment again.
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    fragment.storeUrlPrefix + fragment.requireActivity().packageName
                )
            )
            val marketIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    fragment.marketUrlPrefix + fragment.requireActivity().packageName
                )
            )
            val request = manager.requestReviewFlow()
            // This listener runs after dialog.dismiss below, and requireActivity inside it throws
            // if the fragment has detached by then.
            request.addOnCompleteListener { result ->
                if (result.isSuccessful) {
                    manager.launchReviewFlow(fragment.requireActivity(), result.result)
                } else {
                    // Если отзыв в приложении недоступен, открываем страницу в маркете
                    try {
                        fragment.startActivity(marketIntent)
                    } catch (ex: ActivityNotFoundException) {
                        // Reached when no installed app can handle the market URI.
                        fragment.startActivity(browserIntent)
                    }
                }
            }
            dialog.dismiss()
        } else if (ratingBar.rating > 0.0) {
            dialog.dismiss()
        }
    }
}
