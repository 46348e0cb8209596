package unnamed

import android.widget.TextView
import com.bumptech.glide.Glide

// Runs one of several deferred actions, selected by [kind].
class ActionRunnable(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        // For kind 0, HtmlImageGetter passes (view, source, drawable). Unknown kinds do nothing,
        // and a wrong type throws ClassCastException.
        when (kind) {
            0 -> {
                val view = firstArg as TextView
                val source = secondArg as String
                val drawable = thirdArg as HtmlImageGetter.PlaceholderDrawable
                // Loads source as a Bitmap for the view's context and delivers it to the
                // placeholder drawable, which serves as the load target.
                Glide.with(view.context).asBitmap().load(source).into(drawable)
            }
        }
    }
}
