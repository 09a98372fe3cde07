/*
 * Lets the user pick an image through ACTION_GET_CONTENT. In onActivityResult it streams the
 * returned content into a fixed cache file and starts EditActivity with that file's Uri string.
 * Each pick overwrites the same cache file.
 */
package dream.villa.superpower.effects.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import dream.villa.superpower.effects.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher. Its one button asks for a photo; the picked content is copied into the cache, and
 * EditActivity is started with that file's Uri as "FINAL_URI".
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button pickButton = new Button(this);
        pickButton.setText(R.string.pick_photo);
        pickButton.setOnClickListener(this);
        setContentView(pickButton);
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes, and results without data or a Uri all stop here,
        // and nothing is started.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        try {
            File photo = new File(getCacheDir(), "picked_photo");
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(photo);
            try {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read signals the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } finally {
                in.close();
                out.close();
            }
            // EditActivity receives a file: Uri to the copy, not the picked content Uri.
            startActivity(new Intent(this, EditActivity.class).putExtra("FINAL_URI", Uri.fromFile(photo).toString()));
        } catch (Exception e) {
            // Any failure to open, copy or close only logs the stack trace, and EditActivity is
            // then not started.
            e.printStackTrace();
        }
    }
}
