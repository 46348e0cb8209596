package app.util

import android.app.Activity
import android.view.View

object BannerUtils {

    /**
     * The width in dp for an adaptive banner: the container's width once laid out, else the
     * screen's.
     */
    fun getBannerWidth(activity: Activity, container: View): Int {
        val metrics = activity.resources.displayMetrics
        val widthPixels = if (container.width > 0) container.width else metrics.widthPixels
        return (widthPixels / metrics.density).toInt()
    }
}
