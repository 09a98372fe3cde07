/*
 * Robolectric tests that drive EditActivity's sticker features: text stickers made through
 * AddtextActivity, smiley stickers picked in SmileyActivity, and dragging, tapping, hiding and
 * deleting a sticker. Each sticker is added through the same two-step round trip: openFrom clicks
 * a button and builds the activity it launched, and after that activity finishes, giveResult hands
 * its result back to the editor. openFrom must come first, because it only peeks at the launch
 * intent and leaves it queued for giveResult to consume. The newest sticker is read as the last
 * child of editContainer, with its content at child 0 and its delete handle at child 1.
 */
package dream.villa.superpower.effects.activity;

import static dream.villa.superpower.effects.activity.EditActivityTest.drag;
import static dream.villa.superpower.effects.activity.EditActivityTest.startEdit;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import dream.villa.superpower.effects.R;
import dream.villa.superpower.effects.StickUtils.StickerImageView;
import dream.villa.superpower.effects.StickUtils.StickerTextView;
import dream.villa.superpower.effects.utils.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /** Taps the button and starts the activity that it asks for, checking its type. */
    private static <T extends Activity> T openFrom(EditActivity edit, View button, Class<T> type) {
        button.performClick();
        Intent started = shadowOf(edit).peekNextStartedActivity();
        // A wrong launch target fails here, before any view of the child activity is touched.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() carries the activity through create, start and resume, so fields such as
        // textInput exist before the caller uses them.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void giveResult(EditActivity edit, Activity from) {
        ShadowActivity result = shadowOf(from);
        // getNextStartedActivity consumes the intent that openFrom only peeked, and receiveResult
        // delivers the child's result code and intent to the editor's onActivityResult.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), result.getResultCode(), result.getResultIntent());
    }

    private static ViewGroup sticker(EditActivity edit) {
        // The newest sticker is taken to be appended last, so this returns the sticker just added.
        return (ViewGroup) edit.editContainer.getChildAt(edit.editContainer.getChildCount() - 1);
    }

    private static void clickDone(AddtextActivity add) {
        ViewGroup form = (ViewGroup) add.textInput.getParent();
        // Done is taken to be the last child of the form that holds textInput; if the layout order
        // changes, this clicks another view.
        form.getChildAt(form.getChildCount() - 1).performClick();
    }

    private static TextView addText(EditActivity edit, String text, int pattern, int shader) {
        AddtextActivity add = openFrom(edit, edit.textButton, AddtextActivity.class);
        add.textInput.setText(text);
        // The test relies on colour index 2 giving Color.RED and font index 1 giving
        // DejaVuSerif-Bold.
        add.colorSpinner.setSelection(2);
        add.fontSpinner.setSelection(1);
        add.patternSpinner.setSelection(pattern);
        add.shaderSpinner.setSelection(shader);
        clickDone(add);
        giveResult(edit, add);
        return (TextView) sticker(edit).getChildAt(0);
    }

    @Test
    public void textStickersTakeTextColourFontAndFill() throws Exception {
        EditActivity edit = startEdit();
        // Pattern 1 with shader 0 fills the text with a BitmapShader; pattern 0 with shader 2
        // (below) fills it with a LinearGradient.
        TextView patterned = addText(edit, "Hello", 1, 0);
        assertTrue(sticker(edit) instanceof StickerTextView);
        assertEquals("Hello", patterned.getText().toString());
        assertEquals(Color.RED, patterned.getCurrentTextColor());
        assertEquals("style/DejaVuSerif-Bold.ttf",
                shadowOf(patterned.getTypeface()).getFontDescription().getFamilyName());
        assertTrue(patterned.getPaint().getShader() instanceof BitmapShader);
        TextView gradient = addText(edit, "World", 0, 2);
        assertTrue(gradient.getPaint().getShader() instanceof LinearGradient);
        // Two text stickers bring the count to 4, so the container holds two other children before
        // any sticker is added.
        assertEquals(4, edit.editContainer.getChildCount());

        // Pressing Done with no text must keep AddtextActivity open and show the enter_text toast.
        AddtextActivity empty = openFrom(edit, edit.textButton, AddtextActivity.class);
        clickDone(empty);
        assertFalse(empty.isFinishing());
        assertEquals(empty.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smileyStickerShowsThePickedSmiley() throws Exception {
        EditActivity edit = startEdit();
        SmileyActivity smileys = openFrom(edit, edit.smileyButton, SmileyActivity.class);
        ViewGroup grid = (ViewGroup) ((ViewGroup) smileys.findViewById(android.R.id.content)).getChildAt(0);
        // Grid position 3 must map straight to AppConstants.drawableIds[3].
        grid.getChildAt(3).performClick();
        giveResult(edit, smileys);
        assertTrue(sticker(edit) instanceof StickerImageView);
        ImageView smiley = (ImageView) sticker(edit).getChildAt(0);
        assertEquals(AppConstants.drawableIds[3], shadowOf(smiley.getDrawable()).getCreatedFromResId());

        edit.smileyButton.performClick();
        // This hand-built result names category "2" and position 1; the count staying at 3 shows
        // that it adds no sticker.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("CATAGORY_NAME", "2").putExtra("SELECT_SMILEY_POSITION", 1));
        assertEquals(3, edit.editContainer.getChildCount());
    }

    /** Whether the sticker's border (its content's background) and delete handle show. */
    private static boolean controlsShown(ViewGroup sticker) {
        boolean border = sticker.getChildAt(0).getBackground() != null;
        // The border and the delete handle must agree, so a mismatch fails the test here instead
        // of returning a value.
        assertEquals(border, sticker.getChildAt(1).getVisibility() == View.VISIBLE);
        return border;
    }

    @Test
    public void stickersDragShowControlsHideAndDelete() throws Exception {
        EditActivity edit = startEdit();
        addText(edit, "Drag", 0, 0);
        ViewGroup sticker = sticker(edit);
        assertFalse(controlsShown(sticker));
        // A drag of (50, 60) sets the translation exactly and shows the controls.
        drag(sticker, 50, 60);
        assertEquals(50f, sticker.getTranslationX(), 0);
        assertEquals(60f, sticker.getTranslationY(), 0);
        assertTrue(controlsShown(sticker));
        drag(sticker, 0, 0); // a tap: EditActivity's click listener hides the controls
        assertFalse(controlsShown(sticker));
        // Dragging shows the controls again, so the hide button below is what clears them; the
        // same holds for Done further down.
        drag(sticker, 70, 80);
        edit.hideButton.performClick();
        assertFalse(controlsShown(sticker));

        drag(sticker, 80, 90);
        edit.doneButton.performClick();
        assertFalse(controlsShown(sticker));
        // performClick fires the handle's listener even while it is hidden, and deleting brings
        // the count back to the two non-sticker children.
        sticker.getChildAt(1).performClick();
        assertEquals(2, edit.editContainer.getChildCount());
    }
}
