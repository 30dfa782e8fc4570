package gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.Window;
import android.view.WindowManager;

import com.iwa.radha.krishna.mobile.wallpaper.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

public class GalleryUtils {
  /**
   * The message's typeface. No font file ships with the app, so it is a system one.
   */
  public static Typeface font = Typeface.SANS_SERIF;

  /**
   * Fills GalleryData.items from the image list that ships with the app: each name is an image on
   * the host, and its thumbnail is under "thumbs/".
   */
  public static void loadImageList(Context context) {
    String host = context.getString(R.string.host);
    // A new list replaces the old one, so loading again never doubles the pages.
    GalleryData.items = new ArrayList<>();
    for (String name : context.getResources().getStringArray(R.array.images)) {
      GalleryData.items.add(new GalleryData.Item(host + name, host + "thumbs/" + name));
    }
  }

  public static String md5(String text) throws Exception {
    byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    // Signum 1 keeps the digest positive; %032x pads with leading zeros to all 32 hex digits.
    return String.format("%032x", new BigInteger(1, digest));
  }

  public static boolean isInstalledFromStore(Context context) {
    // Only the Play Store installer counts; a null installer name gives false, since the constant
    // is the receiver.
    return "com.android.vending".equals(
        context.getPackageManager().getInstallerPackageName(context.getPackageName()));
  }

  /**
   * Ads are shown only to installs from the store.
   */
  public static boolean shouldShowInterstitial(Context context) {
    return isInstalledFromStore(context);
  }

  /**
   * Hides the title and the status bar; must run before setContentView.
   */
  public static void makeFullscreen(Activity activity) {
    // requestWindowFeature throws once content has been set, hence the order.
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  /**
   * The largest power of two that keeps the decoded image at least as large as the requested size.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Example: 4000x3000 asked at 1000x700 gives 4 (2000x1500, then 1000x750 still fit; 500 wide
    // would not). A zero or negative request keeps 1.
    int inSampleSize = 1;
    while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (inSampleSize * 2) >= reqWidth
        && options.outHeight / (inSampleSize * 2) >= reqHeight) {
      inSampleSize *= 2;
    }
    return inSampleSize;
  }
}
