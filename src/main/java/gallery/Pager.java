/*
 * A ViewPager whose touch paging can be turned off. While pagingEnabled is false, both touch hooks
 * return false, so swipes are neither intercepted nor handled; changing pages from code still
 * works. Paging starts enabled.
 */
package gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class Pager extends ViewPager {

  private boolean pagingEnabled;

  public Pager(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.pagingEnabled = true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (this.pagingEnabled) {
      return super.onInterceptTouchEvent(event);
    }

    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (this.pagingEnabled) {
      return super.onTouchEvent(event);
    }

    return false;
  }

  /**
   * Takes effect from the next touch event.
   */
  public void setPagingEnabled(boolean b) {
    this.pagingEnabled = b;
  }
}
