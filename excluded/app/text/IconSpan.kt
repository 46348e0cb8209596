/*
 * Replaces a span of text with a fixed-size bitmap, which can be tinted with one color. getSize
 * gives the span's width and stretches the line's font metrics so the icon fits. draw shifts the
 * canvas so the icon's bottom sits on the baseline or on the line bottom, moved down by
 * verticalOffset. Both methods use the drawable bounds set once in init.
 */
package app.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.style.ReplacementSpan
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class IconSpan(
    context: Context,
    bitmap: Bitmap,
    private val verticalOffset: Float,
    width: Int,
    height: Int,
    color: Int?,
    anchorPoint: AnchorPoint = AnchorPoint.BASELINE,
) : ReplacementSpan() {

    private val anchor: AnchorPoint
    private val drawable: BitmapDrawable

    init {
        anchor = anchorPoint
        drawable = BitmapDrawable(context.resources, bitmap)
        drawable.setBounds(0, 0, width, height)
        if (color != null) {
            // SRC_IN keeps the bitmap's alpha and replaces every visible pixel with the given
            // color, so the icon shows as a single-color shape.
            drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        canvas.save()
        canvas.translate(
            x,
            when (anchor) {
                // Example: height 20, verticalOffset 4, baseline y=100 gives a translation of 84,
                // so the icon covers 84..104 and reaches 4px below the baseline.
                AnchorPoint.BASELINE -> y - drawable.bounds.bottom + verticalOffset
                AnchorPoint.BOTTOM -> bottom - drawable.bounds.bottom + verticalOffset
            }
        )
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?,
    ): Int {
        if (fmi != null) {
            // Below API P, a span at index 0 has its metrics zeroed before they are widened, so
            // the icon alone sets that line's extents.
            if (start == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                fmi.top = 0
                fmi.ascent = fmi.top
                fmi.bottom = 0
                fmi.descent = fmi.bottom
                fmi.leading = 0
            }
            val drawableTop = drawable.bounds.top
            val drawableBottom = drawable.bounds.bottom
            val offset = when (anchor) {
                // Example: bounds bottom 20 and offset 4 give 16, so ascent becomes at most -16
                // and descent at least 4, which covers the 20px icon.
                AnchorPoint.BASELINE -> ceil((drawableBottom - verticalOffset).toDouble())
                // With BOTTOM, the icon's bottom rests fmi.bottom below the baseline, so that
                // distance is taken off the height needed above it.
                AnchorPoint.BOTTOM -> ceil((drawableBottom - verticalOffset - fmi.bottom).toDouble())
            }.toFloat().toInt()
            fmi.ascent = min(-offset, fmi.ascent)
            fmi.top = min(-offset, fmi.top)
            val descent = when (anchor) {
                AnchorPoint.BASELINE -> ceil(verticalOffset.toDouble()).toFloat().toInt()
                AnchorPoint.BOTTOM -> fmi.bottom
            }
            fmi.descent = max(descent, fmi.descent)
            fmi.bottom = max(descent, fmi.bottom)
            fmi.leading = fmi.descent - fmi.ascent
        }
        // The span's advance width is the drawable's right bound, which is the width constructor
        // argument; the paint and the text are ignored.
        return drawable.bounds.right
    }
}
