package gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.iwa.radha.krishna.mobile.wallpaper.R;

import imagehost.ImageHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start share: opening a screen with the image-host stand-in running, what
 * it offered, and waiting for background work.
 */
class Screens {
  /**
   * Centre colours of the host's red, green and blue images and of red's thumbnail, as the tests
   * read them.
   */
  static final int RED = 0xFFE53935, GREEN = 0xFF43A047, BLUE = 0xFF1E88E5, RED_THUMB = 0xFFB71C1C;
  /**
   * The FileProvider authority; shared paths such as images/... are appended to it.
   */
  static final String PROVIDER = "content://com.iwa.radha.krishna.mobile.wallpaper/";

  /** Starts the activity that the manifest marks MAIN/LAUNCHER. */
  static Activity launch() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // Goes through the manifest, so the tests follow whichever activity is the launcher.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
  }

  /**
   * Starts the image-host stand-in, then the activity, with the image list unloaded as in a new
   * process.
   */
  static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
    // Makes the activity load the list itself, as a fresh process must.
    GalleryData.items = null;
    // FileProvider keeps the roots it read; each test has new folders.
    ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    // Serves the same host string the app builds its image URLs from.
    ImageHost.start(RuntimeEnvironment.getApplication().getString(R.string.host));
    // setup() takes the activity through create, start, resume and visible.
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** The intent that the activity last offered through a chooser. */
  static Intent chosen(Activity activity, String action) {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(action, intent.getAction());
    return intent;
  }

  /** Runs the main looper, as the device would, until done holds; fails after ten seconds. */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      // Checked before each idle, so a condition that never holds fails the test after ten
      // seconds.
      assertTrue("timed out", System.currentTimeMillis() < end);
      // Idling runs posted main-thread work; the sleep gives background threads, such as
      // downloads, time to finish.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
  }

  /** The colour in the middle of the picture an image view shows, or 0 while it shows none. */
  static int colourOf(ImageView view) {
    // A null drawable or a non-bitmap placeholder gives 0.
    if (!(view.getDrawable() instanceof BitmapDrawable)) {
      return 0;
    }
    Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }
}
