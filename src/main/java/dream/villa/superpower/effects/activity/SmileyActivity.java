/*
 * Shows every entry of AppConstants.drawableIds in a four-column grid built in code. Tapping one
 * sets an OK result and finishes, so the caller gets the pick through onActivityResult.
 */
package dream.villa.superpower.effects.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import dream.villa.superpower.effects.utils.AppConstants;

/** A grid of the smileys; a tap returns category "1" and the smiley's position. */
public class SmileyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(4);
        for (int i = 0; i < AppConstants.drawableIds.length; i++) {
            // A final copy of the loop index for the anonymous listener to capture; it matches the
            // smiley's index in drawableIds.
            final int position = i;
            ImageView smiley = new ImageView(this);
            smiley.setImageResource(AppConstants.drawableIds[i]);
            smiley.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category extra is sent as the string "1", not as a number.
                    setResult(RESULT_OK, new Intent().putExtra("CATAGORY_NAME", "1")
                            .putExtra("SELECT_SMILEY_POSITION", position));
                    finish();
                }
            });
            grid.addView(smiley);
        }
        setContentView(grid);
    }
}
