/*
 * Supplies images for HTML rendered into a TextView through Html.ImageGetter. getDrawable returns
 * a 1x1 PlaceholderDrawable at once and posts ActionRunnable kind 0 to the view, which starts a
 * Glide bitmap load with the placeholder as its Target. When Glide delivers a bitmap,
 * applyDrawable sizes it to the view's width and re-assigns the view's text so the image span is
 * measured again. The view is held only weakly, so each step does nothing once it has been
 * collected.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference

class HtmlImageGetter
    (view: TextView) : Html.ImageGetter {
    // Weak so pending image loads do not keep the TextView reachable; each use reads it again and
    // may get null.
    val viewRef = WeakReference(view)
    // With false, images narrower than the view keep their own width and only wider ones are
    // shrunk.
    val alwaysFitWidth: Boolean = false
    val density = 1.0f

    override fun getDrawable(source: String): Drawable {
        val placeholderDrawable = PlaceholderDrawable()
        // If the view is already gone no load starts, and the placeholder stays 1x1 and draws
        // nothing.
        viewRef.get()?.let { textView ->
            textView.post(ActionRunnable(textView, source, placeholderDrawable, 0))
        }
        return placeholderDrawable
    }

    // 1x1 placeholder that is swapped for the loaded image once it arrives.
    inner class PlaceholderDrawable : BitmapDrawable(
        viewRef.get()?.resources, Bitmap.createBitmap(
            1,
            1, Bitmap.Config.ARGB_8888
        )
    ), Target<Bitmap> {

        var currentDrawable: Drawable? = null
        override fun getRequest(): Request? {
            return null
        }

        override fun setRequest(request: Request?) {
        }

        override fun getSize(cb: SizeReadyCallback) {
            // Asks for the original size at once, without waiting for layout.
            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        }

        override fun removeCallback(cb: SizeReadyCallback) {
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // The view may have been collected before the image arrives.
            currentDrawable = BitmapDrawable(viewRef.get()?.resources, resource)
            currentDrawable?.let {
                applyDrawable(it)
            }
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            if (errorDrawable != null) applyDrawable(drawable = errorDrawable)
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            if (placeholder != null) {
                applyDrawable(placeholder)
            }
        }

        override fun onStart() {
        }

        override fun onStop() {
        }

        override fun onDestroy() {
        }

        override fun onLoadCleared(drawable: Drawable?) {
            if (drawable != null) {
                applyDrawable(drawable)
            }
        }

        override fun draw(canvas: Canvas) {
            // Only the current drawable is painted, so the 1x1 bitmap itself never shows.
            currentDrawable?.draw(canvas)
        }

        // Sizes the drawable to fit the view's width, then re-sets the text so the span re-lays out.
        fun applyDrawable(drawable: Drawable) {

            currentDrawable = drawable

            val drawingWidth: Int
            val scaledWidth = (drawable.intrinsicWidth * density).toInt()
            val drawingHeight = (drawable.intrinsicHeight * density).toInt()
            // Nothing to lay out once the view has been collected.
            val measuredWidth = viewRef.get()?.measuredWidth ?: return

            if (scaledWidth <= measuredWidth && !alwaysFitWidth) {
                drawingWidth = scaledWidth
                drawable.setBounds(0, 0, drawingWidth, drawingHeight)
                // Both get the same bounds because the span measures this placeholder while draw
                // delegates to the inner drawable.
                setBounds(0, 0, drawingWidth, drawingHeight)
            } else {
                drawingWidth = measuredWidth
                val newHeight = drawingHeight * drawingWidth / scaledWidth
                drawable.setBounds(0, 0, drawingWidth, newHeight)
                setBounds(0, 0, drawingWidth, newHeight)
            }

            viewRef.get()?.text = viewRef.get()?.text
        }
    }
}
