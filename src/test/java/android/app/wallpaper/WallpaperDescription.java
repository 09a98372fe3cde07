// Test host shim: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which the SDK 35
// jar lacks, so WallpaperManager cannot load under the host without it. It is never used.
package android.app.wallpaper;

public class WallpaperDescription {
}
