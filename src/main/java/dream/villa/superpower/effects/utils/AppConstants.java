/*
 * Shared constants; FinalActivityTest expects saved images in a folder named appName and share
 * text equal to shareText.
 */
package dream.villa.superpower.effects.utils;

import dream.villa.superpower.effects.R;

public class AppConstants {
    public static final String appName = "PhotoEffects";
    public static final String shareText = "Made with Photo Effects";
    /** The smileys that SmileyActivity offers, in order. */
    public static final int[] drawableIds = {R.drawable.smiley1, R.drawable.smiley2, R.drawable.smiley3,
            R.drawable.smiley4, R.drawable.smiley5};
}
