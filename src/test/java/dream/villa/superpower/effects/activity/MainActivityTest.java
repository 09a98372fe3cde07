/*
 * Robolectric tests for MainActivity's pick flow. pick clicks the activity's only view, checks
 * that an image GET_CONTENT request went out and feeds back the given result. One test registers
 * five bytes under a content Uri and checks that EditActivity starts with a file holding the same
 * bytes; the other checks that a cancelled pick starts nothing.
 */
package dream.villa.superpower.effects.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ShadowActivity pick(int resultCode, Intent data) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent request = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // receiveResult delivers the result to onActivityResult as if the picker had returned.
        shadow.receiveResult(request, resultCode, data);
        return shadow;
    }

    @Test
    public void pickedPhotoIsCopiedAndOpenedForEditing() throws Exception {
        byte[] bytes = {1, 2, 3, 4, 5};
        Uri picked = Uri.parse("content://photos/7");
        // The bytes need not form an image, since MainActivity copies them without decoding.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        Intent edit = pick(Activity.RESULT_OK, new Intent().setData(picked)).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        File copy = new File(Uri.parse(edit.getStringExtra("FINAL_URI")).getPath());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void cancelledPickStartsNothing() {
        // A null data Intent with RESULT_CANCELED must leave no started activity after the picker
        // request.
        assertNull(pick(Activity.RESULT_CANCELED, null).getNextStartedActivity());
    }
}
