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
   * With swipe off no event is claimed; with it on the base pager handles them as usual.
   */
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return this.swipeEnabled && super.onInterceptTouchEvent(event);
  }

  public boolean onTouchEvent(MotionEvent event) {
    return this.swipeEnabled && super.onTouchEvent(event);
  }
}
