package unnamed

import android.widget.TextView
import com.bumptech.glide.Glide

// Runs one of several deferred actions, selected by [kind].
class ActionRunnable(
    val firstArg: Any?,
    val thirdArg: Any?,
    val secondArg: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        // Positional callers must remember the swapped order. For kind 0, HtmlImageGetter passes
        // (view, source, drawable), which puts the drawable in secondArg. Unknown kinds do
        // nothing, and a wrong type throws ClassCastException.
        when (kind) {
            0 -> {
                val view = firstArg as TextView
                val source = thirdArg as String
                val drawable = secondArg as HtmlImageGetter.PlaceholderDrawable
                // Loads source as a Bitmap for the view's context and delivers it to the
                // placeholder drawable, which serves as the load target.
                Glide.with(view.context).asBitmap().load(source).into(drawable)
            }
        }
    }
}
