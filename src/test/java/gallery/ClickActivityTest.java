/*
 * Robolectric tests of the launcher's action buttons on the first image, each on a fresh launch
 * from Screens with the image host running. Share and set-as save the image into the cache under a
 * name made from its URL and offer it through a chooser as a file-provider URI. The wallpaper
 * buttons apply the screen-sized thumbnail, and the message button passes the dialog text to
 * ItemActivity. Ads appear only once the installer reads as the store.
 */
package gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.iwa.radha.krishna.mobile.wallpaper.R;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClickActivityTest {
  /** The first item's cache file: its URL, http://127.0.0.1:8765/red.png, as MD5 in hex. */
  private static final String RED_CACHED = "images/dd79edf0c4c53dc62bdaaa790f3e089e.png";

  @Test
  public void shareDownloadsOnceThenSharesTheCachedFile() throws Exception {
    Activity activity = Screens.launch();
    activity.findViewById(R.id.share).performClick();
    // Sharing completes asynchronously, so the looper is pumped until the chooser has been
    // started.
    Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent send = Screens.chosen(activity, Intent.ACTION_SEND);
    assertEquals("image/png", send.getType());
    assertEquals(Uri.parse(Screens.PROVIDER + RED_CACHED), send.getParcelableExtra(Intent.EXTRA_STREAM));
    File cached = new File(activity.getCacheDir(), RED_CACHED);
    // The cached copy must match the served PNG byte for byte.
    assertArrayEquals(Files.readAllBytes(new File("stubs/imagehost/red.png").toPath()), Files.readAllBytes(cached.toPath()));

    // Three junk bytes show that the second share reuses the cache, since a new download would
    // restore the PNG.
    Files.write(cached.toPath(), new byte[] {1, 2, 3});
    activity.findViewById(R.id.share).performClick();
    // There is no waiting here: with the file already cached, the chooser is expected at once.
    assertEquals(Uri.parse(Screens.PROVIDER + RED_CACHED), Screens.chosen(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
    assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(cached.toPath()));
  }

  /**
   * Clicks a wallpaper button, waits for its toast, then reads the bitmap the WallpaperManager
   * shadow stored for the flag. That bitmap must fill the display and be the thumbnail's darker
   * red near the top centre.
   */
  private static void assertWallpaper(int id, int which, String toast) throws Exception {
    Activity activity = Screens.launch();
    activity.findViewById(id).performClick();
    Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(which);
    int width = activity.getResources().getDisplayMetrics().widthPixels;
    assertEquals(width, wallpaper.getWidth());
    assertEquals(activity.getResources().getDisplayMetrics().heightPixels, wallpaper.getHeight());
    assertEquals(Screens.RED_THUMB, wallpaper.getPixel(width / 2, 10));
  }

  @Test
  public void wallpaperIsTheThumbnailScaledToTheScreen() throws Exception {
    assertWallpaper(R.id.makeWP, WallpaperManager.FLAG_SYSTEM, "Wallpaper has been set.");
  }

  @Test
  public void lockScreenIsTheThumbnailScaledToTheScreen() throws Exception {
    assertWallpaper(R.id.makeLS, WallpaperManager.FLAG_LOCK, "Lockscreen has been set.");
  }

  @Test
  public void setAsLoadsInTheBackgroundThenOffersTheImageSavedAsPng() throws Exception {
    Activity activity = Screens.launch();
    activity.findViewById(R.id.makeProfile).performClick();
    // Nothing starts during the click itself, so the image loads in the background.
    assertNull(shadowOf(activity).peekNextStartedActivity());
    Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent attach = Screens.chosen(activity, Intent.ACTION_ATTACH_DATA);
    assertEquals(Uri.parse(Screens.PROVIDER + RED_CACHED), attach.getData());
    byte[] png = Files.readAllBytes(new File(activity.getCacheDir(), RED_CACHED).toPath());
    Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
    // The saved PNG is 400 pixels wide and in the full image's red, not the thumbnail's.
    assertEquals(400, saved.getWidth());
    assertEquals(Screens.RED, saved.getPixel(200, 150));
  }

  @Test
  public void setAsOfAMissingImageShowsTheError() throws Exception {
    Activity activity = Screens.launch();
    // The items list is static, so this unserved name reaches the running activity and makes its
    // load fail.
    GalleryData.items.get(0).imageUrl = RuntimeEnvironment.getApplication().getString(R.string.host) + "missing.png";
    activity.findViewById(R.id.makeProfile).performClick();
    Screens.waitFor(() -> "Error in performing this action".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  /**
   * Types text into the dialog opened by addText, presses the given button, runs queued
   * main-thread work and returns the started intent, or null. getNextStartedActivity consumes the
   * intent, so each call sees only its own.
   */
  private static Intent message(Activity activity, String text, int button) {
    activity.findViewById(R.id.addText).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) dialog.findViewById(R.id.input)).setText(text);
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void messageOpensTheMessageScreenWithTheText() throws Exception {
    Activity activity = Screens.launch();
    Intent item = message(activity, "Happy\nbirthday", DialogInterface.BUTTON_POSITIVE);
    assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
    assertEquals(0, item.getIntExtra("currentPosition", -1));
    // The newline arrives as <br>. Empty text still opens the screen with an empty message, and
    // cancelling starts nothing.
    assertEquals("Happy<br>birthday", item.getStringExtra("message"));
    assertEquals("", message(activity, "", DialogInterface.BUTTON_POSITIVE).getStringExtra("message"));
    assertNull(message(activity, "Happy", DialogInterface.BUTTON_NEGATIVE));
  }

  @Test
  public void adsAreMadeOnlyForStoreInstallsAndTheActionStillRuns() throws Exception {
    Activity plain = Screens.launch();
    // Under the default installer neither ad object is built; the fields are read by name through
    // reflection.
    assertNull(ReflectionHelpers.getField(plain, "adView"));
    assertNull(ReflectionHelpers.getField(plain, "interstitial"));
    assertFalse(GalleryUtils.shouldShowInterstitial(plain));
    assertNotNull(message(plain, "Hi", DialogInterface.BUTTON_POSITIVE));

    // With the store's package name as installer, isInstalledFromStore holds for the next launch.
    RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(
        RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
    Activity store = Screens.launch();
    assertNotNull(ReflectionHelpers.getField(store, "adView"));
    MoPubInterstitial interstitial = ReflectionHelpers.getField(store, "interstitial");
    assertTrue(interstitial.isReady());
    assertTrue(GalleryUtils.shouldShowInterstitial(store));
    // The interstitial is loaded at launch, yet the message action must still start its screen.
    assertNotNull(message(store, "Hi", DialogInterface.BUTTON_POSITIVE));
  }
}
