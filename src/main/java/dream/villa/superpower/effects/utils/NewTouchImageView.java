/*
 * Recomputes, for each event, the centroid of the fingers still down and their total distance from
 * it. On moves it applies the centroid's shift and the change in spread to one matrix. Because the
 * last values are refreshed on every event, adding or lifting a finger resets the reference point,
 * so the image does not jump.
 */
package dream.villa.superpower.effects.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/** Shows the photo fitted at first; one finger then drags it and two fingers pinch-zoom it. */
public class NewTouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastSpread;

    public NewTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first touch copies the matrix that the current scale type produced, so switching to
        // MATRIX keeps the photo where it was fitted.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // A pointer going up no longer counts towards the centre and spread of the gesture.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0, spread = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) continue;
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        x /= count;
        y /= count;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) spread += Math.hypot(event.getX(i) - x, event.getY(i) - y);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            // Example: a spread going from 100 to 150 scales by 1.5 about the centroid; with one
            // finger the scale is untouched, because lastSpread is stored as 0.
            if (count > 1 && lastSpread > 0) matrix.postScale(spread / lastSpread, spread / lastSpread, x, y);
            setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastSpread = count > 1 ? spread : 0;
        return true;
    }
}
