/*
 * Feeds a ViewPager one page per entry of the static GalleryData.items, which must be filled
 * before the pager calls getCount or that call fails on null. Each page is an inflated ImageView
 * that Glide fills with the item's full-size image, showing the placeholder until it arrives.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.iwa.radha.krishna.mobile.wallpaper.R;

/**
 * One page per item of GalleryData.items, each drawing the item's image.
 */
public class GalleryPagerAdapter extends PagerAdapter {
  private final Context context;

  public GalleryPagerAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {
    return GalleryData.items.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.gallery_item, container, false);
    Glide.with(context).load(GalleryData.items.get(position).imageUrl).placeholder(R.drawable.placeholder).into(image);
    container.addView(image);
    return image;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // The page view is its own key, so removing it undoes the addView in instantiateItem.
    container.removeView((View) object);
  }
}
