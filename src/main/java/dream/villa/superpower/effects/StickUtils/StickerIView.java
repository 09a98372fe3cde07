/*
 * Builds a movable sticker frame: the constructor insets the given content by half a handle on
 * each side, adds a delete handle in the top end corner and shows the controls. Touch handling
 * follows the finger in raw screen coordinates to translate the whole view. Subclasses reach the
 * content through getContent, and callers can remove the border and handle with setControlsHiden.
 */
package dream.villa.superpower.effects.StickUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dream.villa.superpower.effects.R;

/**
 * Base of all stickers: the content with its controls, a border (the content's background) and a
 * delete handle. A drag moves the sticker and shows the controls; a touch that does not move is a
 * click.
 */
public abstract class StickerIView extends FrameLayout {
    private final View content, deleteHandle;
    /**
     * Finger position at ACTION_DOWN minus the translation at that moment, so later raw positions
     * minus these give the new translation directly.
     */
    private float downX, downY;
    private boolean dragging;

    protected StickerIView(Context context, View content) {
        super(context);
        this.content = content;
        int handle = getResources().getDimensionPixelSize(R.dimen.sticker_handle);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutParams inner = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half-handle margins let the delete handle sit over the content's corner without being
        // clipped by the frame.
        inner.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(content, inner);
        ImageView delete = new ImageView(context);
        delete.setImageResource(R.drawable.sticker_delete);
        // Removes the whole sticker, not just its content, from its parent.
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerIView.this);
            }
        });
        deleteHandle = delete;
        addView(delete, new LayoutParams(handle, handle, Gravity.TOP | Gravity.END));
        setControlsVisible(true);
    }

    protected View getContent() {
        return content;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example: down at raw (300, 500) with translation (20, 40) stores (280, 460); a
                // move to (310, 520) then gives translation (30, 60).
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - downX, y = event.getRawY() - downY;
                // Until the finger has moved at least the touch slop from where the sticker sits,
                // moves are ignored, so a tap with slight jitter still counts as a click.
                if (!dragging && Math.hypot(x - getTranslationX(), y - getTranslationY())
                        < ViewConfiguration.get(getContext()).getScaledTouchSlop()) break;
                dragging = true;
                setTranslationX(x);
                setTranslationY(y);
                setControlsVisible(true);
                break;
            case MotionEvent.ACTION_UP:
                // Only a touch that never passed the slop reaches performClick, so a drag never
                // fires the click listener.
                if (!dragging) performClick();
                break;
        }
        return true;
    }

    public void setControlsHiden() {
        setControlsVisible(false);
    }

    private void setControlsVisible(boolean visible) {
        content.setBackgroundResource(visible ? R.drawable.sticker_border : 0);
        deleteHandle.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
