package dream.villa.superpower.effects.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import dream.villa.superpower.effects.R;

public class EditorUtils {
    /** The edited image, set by EditActivity on Done and shown by FinalActivity. */
    public static Bitmap finalBitmap;
    /** Font files under assets/style/. */
    public static final String[] fontNames = {"DejaVuSans.ttf", "DejaVuSerif-Bold.ttf", "DejaVuSansMono.ttf"};
    /** Images that a text sticker's pattern tiles. */
    public static final int[] patternIds = {R.drawable.pattern1, R.drawable.pattern2, R.drawable.pattern3};
    /** Colour pairs that a text sticker's gradient runs between. */
    public static final int[][] colorCombinations = {{Color.RED, Color.YELLOW}, {Color.BLUE, Color.CYAN},
            {Color.MAGENTA, Color.GREEN}};

    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
