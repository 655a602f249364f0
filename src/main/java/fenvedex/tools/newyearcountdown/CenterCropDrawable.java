/*
 * Wraps another drawable and positions it so that it covers this drawable's bounds at its own
 * aspect ratio, centred. onBoundsChange computes those bounds, draw clips the result to the outer
 * bounds, and alpha, colour filter and opacity pass straight through to the wrapped drawable.
 */
package fenvedex.tools.newyearcountdown;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the drawable it wraps scaled to cover its bounds, centred and cropped to them, keeping its
 * aspect.
 */
public class CenterCropDrawable extends Drawable {

    private final Drawable target;

    public CenterCropDrawable(Drawable target) {
        this.target = target;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        int width = target.getIntrinsicWidth(), height = target.getIntrinsicHeight();
        // A drawable without an intrinsic size, zero or negative, is stretched to the bounds
        // instead.
        if (width <= 0 || height <= 0) {
            target.setBounds(bounds);
            return;
        }
        // The larger ratio makes both sides at least cover the bounds. For example, 100x50 into
        // 100x100 gives max(1, 2) = 2, so the image is 200x100 at left (100 - 200) / 2 = -50 and
        // top 0.
        float scale = Math.max(bounds.width() / (float) width, bounds.height() / (float) height);
        int scaledWidth = Math.round(width * scale), scaledHeight = Math.round(height * scale);
        int left = bounds.left + (bounds.width() - scaledWidth) / 2;
        int top = bounds.top + (bounds.height() - scaledHeight) / 2;
        target.setBounds(left, top, left + scaledWidth, top + scaledHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Clipping to the outer bounds hides the overflow, and save and restore keep the clip from
        // reaching later drawing on the canvas.
        canvas.clipRect(getBounds());
        target.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        target.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        target.setColorFilter(colorFilter);
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getOpacity() {
        return target.getOpacity();
    }
}
