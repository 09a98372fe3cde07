/*
 * Wraps a 40sp TextView as a sticker and changes how its glyphs are painted by setting a shader on
 * the TextView's paint. Pattern and gradient calls both replace the same paint shader, so
 * whichever runs last wins. A call with enabled false leaves the current shader as it is.
 */
package dream.villa.superpower.effects.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import dream.villa.superpower.effects.utils.EditorUtils;

/** A text sticker whose text can be filled with a tiled pattern or a colour gradient. */
public class StickerTextView extends StickerTView {
    private final TextView text;

    public StickerTextView(Context context) {
        super(context, new TextView(context));
        text = (TextView) getContent();
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
    }

    public void settext(String value) {
        text.setText(value);
    }

    public void settextcolor(int color) {
        text.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        text.setTypeface(typeface);
    }

    /** Fills the text with EditorUtils.patternIds[pattern], tiled, when enabled. */
    public void setshader(int pattern, boolean enabled) {
        // The pattern index must lie within patternIds, or the array access throws; REPEAT on both
        // axes tiles the bitmap across the text.
        if (enabled) setTextShader(new BitmapShader(BitmapFactory.decodeResource(getResources(),
                EditorUtils.patternIds[pattern]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /** Fills the text with a gradient between EditorUtils.colorCombinations[combination], when enabled. */
    public void setColorCombinationShaderAddText(int combination, boolean enabled) {
        if (enabled) {
            int[] colors = EditorUtils.colorCombinations[combination];
            float size = text.getTextSize();
            // The gradient runs diagonally over one text-size square and mirrors beyond it; at
            // 40sp on a density of 2 that is from 0,0 to 80,80 pixels.
            setTextShader(new LinearGradient(0, 0, size, size, colors[0], colors[1], Shader.TileMode.MIRROR));
        }
    }

    private void setTextShader(Shader shader) {
        text.getPaint().setShader(shader);
        text.invalidate();
    }
}
