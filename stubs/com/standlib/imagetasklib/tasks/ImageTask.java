// Stand-in for the image-task library's ImageTask: process(bitmap, type) saves the bitmap ("1"),
// shares it ("2") or sets it as the wallpaper ("3"), and shows a message on failure.
package com.standlib.imagetasklib.tasks;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageTask {
    private final Activity activity;
    private final String appName, shareText;

    public ImageTask(Activity activity, String appName, String shareText) {
        this.activity = activity;
        this.appName = appName;
        this.shareText = shareText;
    }

    public void process(Bitmap bitmap, String type) {
        try {
            if ("1".equals(type)) {
                File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                toast("Saved to " + write(bitmap, new File(pictures, appName)));
            } else if ("2".equals(type)) {
                File file = write(bitmap, new File(activity.getCacheDir(), "shared"));
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".fileprovider", file))
                        .putExtra(Intent.EXTRA_TEXT, shareText)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(send, appName));
            } else if ("3".equals(type)) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                toast("Wallpaper set");
            }
        } catch (Exception e) {
            toast("Failed: " + e.getMessage());
        }
    }

    private File write(Bitmap bitmap, File folder) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("cannot create " + folder);
        File file = new File(folder, appName + "_" + System.currentTimeMillis() + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("cannot write " + file);
        } finally {
            out.close();
        }
        return file;
    }

    private void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
