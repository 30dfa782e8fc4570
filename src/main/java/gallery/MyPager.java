package gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.iwa.radha.krishna.mobile.wallpaper.R;

/**
 * The pager's touch behaviour is set once from a string resource.
 */
public class MyPager extends ViewPager {

  private boolean swipeEnabled;

  public MyPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Boolean.parseBoolean returns true only for "true", ignoring case.
    this.swipeEnabled = Boolean.parseBoolean(context.getString(R.string.swipe));
  }

  /**
   * super is never called, so this flag alone decides whether events are claimed.
   */
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return this.swipeEnabled;
  }

  public boolean onTouchEvent(MotionEvent event) {
    return this.swipeEnabled;
  }
}
