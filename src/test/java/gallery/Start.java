package gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.iwa.radha.krishna.mobile.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Opens the app as a user does, with Robolectric as the host (README: the start command), prints
 * what the screen holds and saves a screenshot of the window as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  @Test
  public void start() throws Exception {
    Activity activity = Screens.launch();
    ViewPager pager = activity.findViewById(R.id.view_pager);
    // Waits for the first image to show, or the screenshot would hold only the placeholder.
    Screens.waitFor(() -> Screens.colourOf((ImageView) pager.getChildAt(0)) == Screens.RED);
    System.out.println("Title: " + activity.getTitle());
    // The page number is printed 1-based; getCurrentItem is 0-based.
    System.out.println("Images: " + pager.getAdapter().getCount() + ", page shown: " + (pager.getCurrentItem() + 1));
    View window = activity.getWindow().getDecorView();
    // The bitmap matches the laid-out window, so the screenshot covers the whole screen.
    Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(screenshot));
    // target/ must already exist, since FileOutputStream creates no folders.
    try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
      screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: target/screenshot.png");
  }
}
