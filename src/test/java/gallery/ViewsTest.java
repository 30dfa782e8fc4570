package gallery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

import com.iwa.radha.krishna.mobile.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
  @Test
  public void imageViewIsRatioTimesAsHighAsWide() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View page = LayoutInflater.from(activity).inflate(R.layout.activity_rect, null);
    page.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
    View image = page.findViewById(R.id.imgItem);
    assertEquals(320, image.getMeasuredWidth());
    assertEquals((int) (Double.parseDouble(activity.getString(R.string.ratio)) * 320), image.getMeasuredHeight());
  }

  @Test
  public void swipeTurnsPagesOnlyWhilePagingIsOn() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Pager pager = new Pager(activity, null);
    pager.setAdapter(new PagerAdapter() {
      public int getCount() {
        return 3;
      }

      public boolean isViewFromObject(View view, Object object) {
        return view == object;
      }

      public Object instantiateItem(ViewGroup container, int position) {
        View view = new View(activity);
        container.addView(view);
        return view;
      }
    });
    activity.setContentView(pager);
    pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    pager.layout(0, 0, 320, 400);
    pager.setPagingEnabled(false);
    swipeLeft(pager);
    assertEquals(0, pager.getCurrentItem());
    pager.setPagingEnabled(true);
    swipeLeft(pager);
    assertEquals(1, pager.getCurrentItem());
  }

  @Test
  public void myPagerClaimsTouchesAsTheSwipeSettingSays() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
    boolean swipe = Boolean.parseBoolean(activity.getString(R.string.swipe));
    assertEquals(swipe, new MyPager(activity, null).onInterceptTouchEvent(down));
    assertEquals(swipe, new MyPager(activity, null).onTouchEvent(down));
  }

  private static void swipeLeft(View view) {
    long start = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 300, 200, 0));
    for (int step = 1; step <= 10; step++) {
      view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, 300 - step * 28, 200, 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, 20, 200, 0));
  }

  @Test
  public void everyIdNamesItsResource() throws Exception {
    Resources resources = RuntimeEnvironment.getApplication().getResources();
    Object[][] classes = {{DrawableIds.class, "drawable"}, {LayoutIds.class, "layout"}, {StringIds.class, "string"}};
    for (Object[] ids : classes) {
      for (Field field : ((Class<?>) ids[0]).getFields()) {
        int id = field.getInt(null);
        assertEquals(ids[1] + "/" + field.getName(), resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
      }
    }
  }
}
