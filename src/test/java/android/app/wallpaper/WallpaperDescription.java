package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which SDK 35 lacks; this
 * empty one lets WallpaperManager load under the SDK 35 host.
 */
public class WallpaperDescription {
}
