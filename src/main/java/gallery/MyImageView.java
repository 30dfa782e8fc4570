/*
 * An image view whose height follows its width: after the normal measure pass, the height becomes
 * width times the ratio in a string resource. For example, a width of 1080 with a ratio of 1.5
 * gives 1620.
 */
package gallery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.iwa.radha.krishna.mobile.wallpaper.R;

public class MyImageView extends AppCompatImageView {
  public MyImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The resource must parse as a double, or measuring throws NumberFormatException.
    double ratio = Double.parseDouble(getContext().getString(R.string.ratio));
    setMeasuredDimension(getMeasuredWidth(), (int)(ratio * getMeasuredWidth()));
  }
}
