/*
 * Builds its form in code as a vertical column: a text field, four spinners and a Done button
 * whose click this activity handles. On Done it rejects blank text with a message; otherwise it
 * turns the spinner positions into result extras and finishes. The pattern and combination
 * spinners carry a leading none entry, which is mapped to a disabled flag.
 */
package dream.villa.superpower.effects.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.standlib.imagetasklib.bitmaputils.MessageUtils;

import dream.villa.superpower.effects.R;
import dream.villa.superpower.effects.utils.EditorUtils;

/**
 * Text editor: the text, its colour, font, pattern (or none) and colour combination (or none). Done
 * returns them as the extras that EditActivity reads.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * COLOR_NAMES and COLORS are parallel: the colour spinner's position indexes COLORS, so both
     * arrays must keep the same order and length.
     */
    static final String[] COLOR_NAMES = {"White", "Black", "Red", "Yellow", "Blue"};
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.BLUE};
    EditText textInput;
    Spinner colorSpinner, fontSpinner, patternSpinner, shaderSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        textInput = new EditText(this);
        textInput.setHint(R.string.enter_text);
        root.addView(textInput);
        colorSpinner = addSpinner(root, COLOR_NAMES);
        fontSpinner = addSpinner(root, EditorUtils.fontNames);
        patternSpinner = addSpinner(root, choices("Pattern", EditorUtils.patternIds.length));
        shaderSpinner = addSpinner(root, choices("Colours", EditorUtils.colorCombinations.length));
        Button done = new Button(this);
        done.setText(R.string.done);
        done.setOnClickListener(this);
        root.addView(done);
        setContentView(root);
    }

    /** "No name" first, then one choice for each of the count items. */
    private static String[] choices(String name, int count) {
        // Example: choices("Pattern", 3) gives "No pattern", "Pattern 1", "Pattern 2", "Pattern
        // 3", so spinner position p stands for item p - 1.
        String[] choices = new String[count + 1];
        choices[0] = "No " + name.toLowerCase();
        for (int i = 1; i <= count; i++) choices[i] = name + " " + i;
        return choices;
    }

    private Spinner addSpinner(LinearLayout root, String[] labels) {
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
        root.addView(spinner);
        return spinner;
    }

    @Override
    public void onClick(View v) {
        String text = textInput.getText().toString();
        // Text made only of spaces counts as empty; the activity then stays open with no result
        // set.
        if (text.trim().isEmpty()) {
            MessageUtils.show(this, R.string.enter_text);
            return;
        }
        // Position 0 is the none entry and sends position 0 with enabled false; any position p
        // above 0 sends p - 1 with enabled true, so spinner position 2 gives TEXT_PATTERN_POS 1.
        int pattern = patternSpinner.getSelectedItemPosition(), shader = shaderSpinner.getSelectedItemPosition();
        // The font position is sent unchanged as an index into EditorUtils.fontNames, because that
        // spinner has no none entry.
        setResult(RESULT_OK, new Intent().putExtra("TEXT", text)
                .putExtra("TEXT_COLOR", COLORS[colorSpinner.getSelectedItemPosition()])
                .putExtra("TEXT_TYPEFACE_POS", fontSpinner.getSelectedItemPosition())
                .putExtra("TEXT_PATTERN_POS", Math.max(pattern - 1, 0))
                .putExtra("TEXT_PATTERN_ENABLED", pattern > 0)
                .putExtra("TEXT_SHADER_POS", Math.max(shader - 1, 0))
                .putExtra("TEXT_SHADER_ENABLED", shader > 0));
        finish();
    }
}
