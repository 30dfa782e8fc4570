/*
 * Robolectric tests of the custom views and id classes, each on a bare Activity with no app
 * screen. They check that the activity_rect image's height follows the ratio string, that Pager
 * turns pages only while paging is on, that MyPager follows the swipe setting, and that each
 * app.resources id names its resource. Touches are hand-built MotionEvents on a pager laid out at
 * 320 by 400.
 */
package gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

import com.iwa.radha.krishna.mobile.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
  @Test
  public void imageViewIsRatioTimesAsHighAsWide() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View page = LayoutInflater.from(activity).inflate(R.layout.activity_rect, null);
    // At exactly 320 wide the image takes the full width, and its height is the ratio times 320,
    // truncated; a ratio of 0.75 would give 240.
    page.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
    View image = page.findViewById(R.id.imgItem);
    assertEquals(320, image.getMeasuredWidth());
    assertEquals((int) (Double.parseDouble(activity.getString(R.string.ratio)) * 320), image.getMeasuredHeight());
  }

  /** Shows the pager with three pages, each counting its taps in taps. */
  private static <T extends ViewPager> T threePages(Activity activity, T pager, int[] taps) {
    pager.setAdapter(new PagerAdapter() {
      public int getCount() {
        return 3;
      }

      public boolean isViewFromObject(View view, Object object) {
        return view == object;
      }

      public Object instantiateItem(ViewGroup container, int position) {
        View view = new View(activity);
        view.setOnClickListener(v -> taps[0]++);
        container.addView(view);
        return view;
      }
    });
    // Measuring and laying out by hand gives the pager its size, so the hand-built touches land on
    // its pages.
    activity.setContentView(pager);
    pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    pager.layout(0, 0, 320, 400);
    return pager;
  }

  @Test
  public void swipeTurnsPagesOnlyWhilePagingIsOn() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Pager pager = threePages(activity, new Pager(activity, null), new int[1]);
    // The same swipe is ignored with paging off and turns to page 1 with it on.
    pager.setPagingEnabled(false);
    swipeLeft(pager);
    assertEquals(0, pager.getCurrentItem());
    pager.setPagingEnabled(true);
    swipeLeft(pager);
    assertEquals(1, pager.getCurrentItem());
  }

  @Test
  public void myPagerTurnsPagesAndPassesTapsWhenSwipeIsOn() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    int[] taps = new int[1];
    MyPager pager = threePages(activity, new MyPager(activity, null), taps);
    // The first swipe's result follows the swipe string: page 1 when it reads true, else page 0.
    int on = Boolean.parseBoolean(activity.getString(R.string.swipe)) ? 1 : 0;
    swipeLeft(pager);
    assertEquals(on, pager.getCurrentItem());

    // Swiping is then forced on by reflection, whatever the resource held.
    ReflectionHelpers.setField(pager, "swipeEnabled", true);
    // Unclaimed, the swipe above reached the page as a click; it is counted here and dropped.
    shadowOf(Looper.getMainLooper()).idle();
    taps[0] = 0;
    tap(pager);
    assertEquals(1, taps[0]);
    swipeLeft(pager);
    // The second swipe moves one page on from where the first left off.
    assertEquals(on + 1, pager.getCurrentItem());
  }

  /**
   * Drags leftwards from x 300 to 20 at y 200 in ten 28-pixel steps 10 ms apart, far past the
   * slop, so a pager that accepts it turns to the next page.
   */
  private static void swipeLeft(View view) {
    long start = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 300, 200, 0));
    for (int step = 1; step <= 10; step++) {
      view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, 300 - step * 28, 200, 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, 20, 200, 0));
  }

  /**
   * A down and an up at the centre 50 ms apart. The looper is then idled so the click that View
   * posts gets to run.
   */
  private static void tap(View view) {
    long start = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 160, 200, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, 160, 200, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void everyIdNamesItsResource() throws Exception {
    Resources resources = RuntimeEnvironment.getApplication().getResources();
    Object[][] classes = {{DrawableIds.class, "drawable"}, {LayoutIds.class, "layout"}, {StringIds.class, "string"}};
    for (Object[] ids : classes) {
      for (Field field : ((Class<?>) ids[0]).getFields()) {
        int id = field.getInt(null);
        // Each field of DrawableIds, LayoutIds and StringIds must hold an id whose type and entry
        // name match it, so a field x in LayoutIds must resolve to layout/x.
        assertEquals(ids[1] + "/" + field.getName(), resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
      }
    }
  }
}
