package gallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.iwa.radha.krishna.mobile.wallpaper.R;

import imagehost.ImageHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start share: the image-host stand-in, and waiting for background work.
 */
class Screens {
  static final int RED = 0xFFE53935, GREEN = 0xFF43A047, RED_THUMB = 0xFFB71C1C;

  /** Starts the image-host stand-in, then the activity that the manifest marks MAIN/LAUNCHER. */
  static Activity launch() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    ImageHost.start(app.getString(R.string.host));
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
  }

  /** Runs the main looper, as the device would, until done holds; fails after ten seconds. */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
  }

  /** The colour in the middle of the picture an image view shows, or 0 while it shows none. */
  static int colourOf(ImageView view) {
    if (!(view.getDrawable() instanceof BitmapDrawable)) {
      return 0;
    }
    Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }
}
