package dream.villa.superpower.effects.MitUtils.handlers;

import android.app.Activity;

/** Hands a save request on to the activity, which implements OnSaveListener. */
public class SaveHelper {
    public interface OnSaveListener {
        void onSaveRequested();
    }

    private final Activity activity;

    public SaveHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        ((OnSaveListener) activity).onSaveRequested();
    }
}
