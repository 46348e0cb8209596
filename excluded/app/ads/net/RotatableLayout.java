/*
 * Lays out its children turned by a multiple of 90 degrees, stored as rotationCount from 0 to 3.
 * onMeasure swaps the width and height specs for odd turns. dispatchDraw rotates and translates
 * the canvas and also rebuilds the inverse matrix. dispatchTouchEvent maps each touch through that
 * matrix, which is refreshed only while drawing, so touches use the mapping from the latest draw.
 */
package app.ads.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

public class RotatableLayout extends BaseLayout {
    public int rotationCount = 0;
    public final Matrix matrix = new Matrix();
    public final float[] touchPoints = new float[2];
    public RotatableLayout(Context context) {
        super(context);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (rotationCount == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        canvas.save();

        final int width = getWidth();
        final int height = getHeight();

        canvas.clipRect(0, 0, width, height);
        // Clip to the visible area of the parent, or of an enclosing scroll view
        try {
            // A parent that is missing or not a ViewGroup throws here, and the catch below leaves
            // only the clip to this view's own bounds.
            ViewGroup parent = (ViewGroup)getParent();
            try {
                ViewGroup grandParent = (ViewGroup)parent.getParent();
                if (grandParent instanceof ScrollView || grandParent instanceof HorizontalScrollView) {
                    parent = grandParent;
                }
            } catch (Exception e) {}
            // Offsets of this view inside the chosen container: with getLeft 100 and a scroll of
            // 40 the clip starts at x = -60, hiding what lies left of the container's visible
            // edge.
            final int parentOffsetX = getLeft() - parent.getScrollX();
            final int parentOffsetY = getTop() - parent.getScrollY();
            final int parentWidth = parent.getWidth();
            final int parentHeight = parent.getHeight();

            final int left = 0 - parentOffsetX;
            final int top = 0 - parentOffsetY;
            final int right = parentWidth - parentOffsetX;
            final int bottom = parentHeight - parentOffsetY;

            canvas.clipRect(left, top, right, bottom);
        } catch (Exception e) {}

        // For count 1 a child point (x, y) ends up at (width - y, x), so the child origin lands at
        // this view's top-right corner.
        canvas.rotate(rotationCount * 90);
        switch (rotationCount) {
            case 1:
                canvas.translate(0, -width);
                break;
            case 2:
                canvas.translate(-width, -height);
                break;
            case 3:
                canvas.translate(-height, 0);
                break;
            // rotationCount is public; a value outside 0..3 written directly, not through
            // setRotationCount, reaches these defaults and throws.
            default:
                throw new IllegalStateException();
        }

        // Inverse transform used to map touch coordinates
        Matrix m = matrix;
        m.setRotate(rotationCount * -90);
        switch (rotationCount) {
            case 1:
                // For count 1 a touch at (0, 10) maps to child point (10, width - 1).
                m.postTranslate(0, width - 1);
                break;
            case 2:
                m.postTranslate(width - 1, height - 1);
                break;
            case 3:
                m.postTranslate(height - 1, 0);
                break;
            default:
                throw new IllegalStateException();
        }

        super.dispatchDraw(canvas);

        canvas.restore();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {

        if (rotationCount == 0) {
            return super.dispatchTouchEvent(event);
        }

        final float[] points = touchPoints;

        points[0] = event.getX();
        points[1] = event.getY();

        matrix.mapPoints(points);
        event.setLocation(points[0], points[1]);

        return super.dispatchTouchEvent(event);
    }

    public int getRotationCount() {
        return rotationCount;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rotationCount % 2 == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measures as if the view were turned, then swaps the result: specs of 300 wide by 500
            // tall measure as 500 by 300 and are reported as 300 by 500.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        }
    }

    public void setRotationCount(int count) {
        // Masking keeps 0..3, so 5 becomes 1 and -1 becomes 3. Only the field changes; the new
        // value shows on the next measure and draw.
        rotationCount = count & 3;
    }
}
