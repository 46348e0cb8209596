/*
 * Draws one half of a bitmap stretched across the view's whole drawing area. setImageBitmap splits
 * the bitmap at its middle column and picks the right half when flipped is set, else the left.
 * onDraw draws nothing until that has run.
 */
package app.ads.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public final class SplitImageView extends View {
    public boolean flipped = false;
    public Bitmap bitmap = null;
    public Rect rightHalf = null;
    public Rect leftHalf = null;

    public Rect sourceRect = null;

    public final Rect destRect = new Rect();

    public SplitImageView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (sourceRect == null) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        final Rect destRect = this.destRect;
        getDrawingRect(destRect);

        canvas.drawBitmap(bitmap, sourceRect, destRect, null);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        final int imageWidth = bitmap.getWidth();
        final int imageHeight = this.bitmap.getHeight();

        // Integer division: a 101-pixel-wide bitmap yields a 50-column left half and a 51-column
        // right half.
        final int halfWidth = imageWidth / 2;

        leftHalf = new Rect(0, 0, halfWidth, imageHeight);
        rightHalf = new Rect(halfWidth, 0, imageWidth, imageHeight);

        // flipped is read only here, so changing it later takes effect on the next setImageBitmap.
        if (flipped) {
            sourceRect = rightHalf;
        } else {
            sourceRect = leftHalf;
        }
        invalidate();
    }
}
