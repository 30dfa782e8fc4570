/*
 * Launches the gallery and checks three things: the pager shows one page per listed image (three
 * here), it opens on page 0, and the first page's image view ends up drawing the red image once
 * loading finishes, which waitFor pumps the looper for.
 */
package gallery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.iwa.radha.krishna.mobile.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
  @Test
  public void launcherShowsOnePagePerImage() throws Exception {
    Activity activity = Screens.launch();
    ViewPager pager = activity.findViewById(R.id.view_pager);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(0, pager.getCurrentItem());
    ImageView first = (ImageView) pager.getChildAt(0);
    Screens.waitFor(() -> Screens.colourOf(first) == Screens.RED);
  }
}
