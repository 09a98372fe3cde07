/*
 * Shows a yes/no dialog asking to confirm a save and, on yes, calls back into the activity that
 * owns the helper; confirm is shared with WallpaperHelper.
 */
package dream.villa.superpower.effects.MitUtils.handlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import dream.villa.superpower.effects.R;

/** Asks to confirm saving; yes calls the activity's onSaveImageConfirmed, no does nothing. */
public class SaveImageHelper {
    public interface OnSaveImageListener {
        void onSaveImageConfirmed();
    }

    private final Activity activity;

    public SaveImageHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // The activity must implement OnSaveImageListener, or the cast in the yes handler throws
        // ClassCastException, and it does so only when yes is tapped, not at construction.
        confirm(activity, R.string.confirm_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((OnSaveImageListener) activity).onSaveImageConfirmed();
            }
        });
    }

    /**
     * Package-private and static, it is also called from WallpaperHelper; the no button's null
     * listener only dismisses the dialog.
     */
    static void confirm(Activity activity, int message, DialogInterface.OnClickListener yes) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.yes, yes)
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
