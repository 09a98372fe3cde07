/*
 * Loads one frame overlay per call from the app's assets, decoding the PNG named by the index and
 * closing the asset stream whether or not decoding succeeds.
 */
package dream.villa.superpower.effects.MitUtils.frames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Reads the frame overlays, assets/frames/frame_0.png to frame_63.png. */
public class ThumbnailGenerator {
    private final Activity activity;

    public ThumbnailGenerator(Activity activity) {
        this.activity = activity;
    }

    /**
     * An index with no matching asset makes open throw an IOException before any stream exists.
     */
    public Bitmap getThumbnail(int i) throws IOException {
        InputStream in = activity.getAssets().open("frames/frame_" + i + ".png");
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
