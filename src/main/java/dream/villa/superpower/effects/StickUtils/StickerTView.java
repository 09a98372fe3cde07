/*
 * Adds nothing of its own; it passes the text sticker's content straight to StickerIView.
 */
package dream.villa.superpower.effects.StickUtils;

import android.content.Context;
import android.view.View;

/** Base of text stickers. */
public abstract class StickerTView extends StickerIView {
    protected StickerTView(Context context, View content) {
        super(context, content);
    }
}
