/*
 * An image sticker: its content is a plain ImageView, and setImageResource forwards to it through
 * getContent.
 */
package dream.villa.superpower.effects.StickUtils;

import android.content.Context;
import android.widget.ImageView;

public class StickerImageView extends StickerIView {
    public StickerImageView(Context context) {
        super(context, new ImageView(context));
    }

    public void setImageResource(int resId) {
        ((ImageView) getContent()).setImageResource(resId);
    }
}
