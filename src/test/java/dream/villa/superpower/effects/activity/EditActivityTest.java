/*
 * Robolectric tests for EditActivity, which reach it through its package-visible views and fields.
 * startEdit writes a solid-colour 40 by 30 PNG to a temp file, launches the activity on its Uri
 * and pumps the main looper until the progress dialog closes. tap, drag and shown drive the views
 * and read them back. The tests cover loading the photo and 64 frames, the frame and filter panels
 * hiding each other, filters applied to the source rather than to the last result, closing before
 * the load, dragging, and Done.
 */
package dream.villa.superpower.effects.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import dream.villa.superpower.effects.utils.EditorUtils;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * A colour whose channels all differ, so a grey filter and a channel-inverting result can be
     * told apart.
     */
    static final int PHOTO_COLOR = Color.rgb(200, 100, 50);

    /** Starts EditActivity on a PNG file and waits until LoadImageTask has shown it. */
    static EditActivity startEdit() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("FINAL_URI", Uri.fromFile(file).toString())).setup().get();
        // Waits at most 1000 rounds of 10 ms, about ten seconds, for the loading dialog to close,
        // idling after each sleep so the finished load can post its result.
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        return edit;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(RecyclerView recycler, int position) {
        // Idling first lets the RecyclerView lay out, because findViewHolderForAdapterPosition
        // returns null for a position with no bound holder.
        idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void drag(View view, float toX, float toY) {
        // A down at 0,0, a move to the target and an up there, which the view sees as a one-finger
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void loadsPhotoAndFrames() throws Exception {
        EditActivity edit = startEdit();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PHOTO_COLOR, shown(edit.mainImage).getPixel(5, 5));
        // The frame list holds one item per frame asset, 64 in all, and frame 0 is shown at the
        // start.
        assertEquals(64, edit.frameRecycler.getAdapter().getItemCount());
        assertSame(edit.thumbnails.get(0), shown(edit.frameImage));
    }

    @Test
    public void shapeButtonOpensFramesAndTheirOpacity() throws Exception {
        EditActivity edit = startEdit();
        edit.filterButton.performClick();
        edit.shapeButton.performClick();
        assertEquals(View.VISIBLE, edit.bottomLayout.getVisibility());
        assertEquals(View.GONE, edit.filterRecycler.getVisibility());
        tap(edit.frameRecycler, 2);
        assertSame(edit.thumbnails.get(2), shown(edit.frameImage));
        // Progress 200 must appear unchanged as the frame's image alpha.
        edit.opacitySeekBar.setProgress(200);
        assertEquals(200, edit.frameImage.getImageAlpha());
        edit.shapeButton.performClick();
        assertEquals(View.GONE, edit.bottomLayout.getVisibility());
    }

    @Test
    public void filtersStartFromTheSourceEachTime() throws Exception {
        EditActivity edit = startEdit();
        edit.shapeButton.performClick();
        edit.filterButton.performClick();
        assertEquals(View.VISIBLE, edit.filterRecycler.getVisibility());
        assertEquals(View.GONE, edit.bottomLayout.getVisibility());
        tap(edit.filterRecycler, 0);
        int p = shown(edit.mainImage).getPixel(5, 5);
        assertEquals(Color.red(p), Color.blue(p));
        tap(edit.filterRecycler, 2);
        // The expected colour is 255 minus each channel of PHOTO_COLOR, so filter 2 must work on
        // the original photo, not on filter 0's grey output.
        assertEquals(Color.rgb(55, 155, 205), shown(edit.mainImage).getPixel(5, 5));
        edit.filterButton.performClick();
        assertEquals(View.GONE, edit.filterRecycler.getVisibility());
    }

    @Test
    public void closingBeforeThePhotoLoadsDoesNotCrash() {
        // A paused executor keeps the load task from ever running, so destroy happens while the
        // task is still pending.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("FINAL_URI", "file:///none.png")).setup().destroy();
    }

    @Test
    public void dragMovesThePhoto() throws Exception {
        EditActivity edit = startEdit();
        Matrix before = new Matrix(edit.mainImage.getImageMatrix());
        drag(edit.mainImage, 30, 40);
        // Only checks that the matrix changed, not by how much.
        assertNotEquals(before, edit.mainImage.getImageMatrix());
    }

    @Test
    public void doneCapturesTheEditAreaAndOpensFinalActivity() throws Exception {
        EditActivity edit = startEdit();
        // Clearing the shared bitmap first shows that this click is what set it.
        EditorUtils.finalBitmap = null;
        edit.doneButton.performClick();
        assertEquals(edit.editContainer.getWidth(), EditorUtils.finalBitmap.getWidth());
        assertEquals(edit.editContainer.getHeight(), EditorUtils.finalBitmap.getHeight());
        assertEquals(FinalActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
