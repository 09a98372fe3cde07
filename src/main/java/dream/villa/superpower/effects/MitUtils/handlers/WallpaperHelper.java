/*
 * Asks through SaveImageHelper.confirm whether to set the wallpaper and, on yes, calls the owning
 * activity's OnWallpaperListener callback.
 */
package dream.villa.superpower.effects.MitUtils.handlers;

import android.app.Activity;
import android.content.DialogInterface;

import dream.villa.superpower.effects.R;

/** Asks to confirm setting the wallpaper; yes calls the activity's onWallpaperConfirmed. */
public class WallpaperHelper {
    public interface OnWallpaperListener {
        void onWallpaperConfirmed();
    }

    private final Activity activity;

    public WallpaperHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // The activity passed in must implement OnWallpaperListener, or the cast fails with
        // ClassCastException once yes is tapped.
        SaveImageHelper.confirm(activity, R.string.confirm_wallpaper, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((OnWallpaperListener) activity).onWallpaperConfirmed();
            }
        });
    }
}
