/*
 * Robolectric tests for FinalActivity, which shows EditorUtils.finalBitmap; startFinal sets that
 * static before launching, so each test chooses its image. answer clicks a button, checks that an
 * AlertDialog appeared, presses one of its buttons, then idles the main looper so posted work
 * finishes. The tests check the display, saving into the app's pictures folder under appName,
 * sharing through a chooser, setting the wallpaper, the hidden banner and going back.
 */
package dream.villa.superpower.effects.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import dream.villa.superpower.effects.R;
import dream.villa.superpower.effects.utils.AppConstants;
import dream.villa.superpower.effects.utils.EditorUtils;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {
    private static FinalActivity startFinal(Bitmap bitmap) {
        EditorUtils.finalBitmap = bitmap;
        return Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    private static Bitmap image() {
        // A 30 by 20 solid blue image, so saved and shared copies can be checked by size and the
        // wallpaper by colour.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    private static void answer(View button, int which) {
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        EditActivityTest.idle();
    }

    private static File[] saved(FinalActivity activity) {
        File[] files = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), AppConstants.appName).listFiles();
        // listFiles gives null when the folder does not exist, which here means nothing has been
        // saved.
        return files == null ? new File[0] : files;
    }

    @Test
    public void showsTheEditedImageOrAnError() {
        Bitmap image = image();
        assertSame(image, ((BitmapDrawable) startFinal(image).finalImage.getDrawable()).getBitmap());

        // With no bitmap an error toast appears, and confirming save, wallpaper and share must
        // each do nothing rather than crash.
        FinalActivity none = startFinal(null);
        assertEquals(none.getString(R.string.error_img_not_found), ShadowToast.getTextOfLatestToast());
        answer(none.saveButton, DialogInterface.BUTTON_POSITIVE);
        answer(none.wallpaperButton, DialogInterface.BUTTON_POSITIVE);
        none.shareButton.performClick();
        assertEquals(0, saved(none).length);
        assertNull(WallpaperManager.getInstance(none).getDrawable());
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void saveWritesAPngOnlyWhenConfirmed() {
        FinalActivity activity = startFinal(image());
        // Answering no first must write nothing; only the later yes writes one PNG of the source
        // size.
        answer(activity.saveButton, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, saved(activity).length);
        answer(activity.saveButton, DialogInterface.BUTTON_POSITIVE);
        File[] files = saved(activity);
        assertEquals(1, files.length);
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(30, png.getWidth());
        assertEquals(20, png.getHeight());
    }

    @Test
    public void shareStartsAChooserWithTheImage() throws Exception {
        FinalActivity activity = startFinal(image());
        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(AppConstants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the stream back through the content resolver shows that the Uri points to a
        // readable image of the right width.
        Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream));
        assertEquals(30, shared.getWidth());
    }

    @Test
    public void wallpaperIsSetWhenConfirmed() {
        FinalActivity activity = startFinal(image());
        answer(activity.wallpaperButton, DialogInterface.BUTTON_POSITIVE);
        // The shadow records the bitmap set as the system wallpaper; a blue pixel at 3,3 shows the
        // final image was used.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.BLUE, wallpaper.getPixel(3, 3));
    }

    @Test
    public void backClosesWithoutAdsAndHidesTheFailedBanner() {
        FinalActivity activity = startFinal(image());
        EditActivityTest.idle();
        // The banner must be GONE once the looper has idled.
        assertEquals(View.GONE, activity.adView.getVisibility());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
        FinalActivity other = startFinal(image());
        other.onBackPressed();
        assertTrue(other.isFinishing());
        // Back through onBackPressed must finish without starting another activity.
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
