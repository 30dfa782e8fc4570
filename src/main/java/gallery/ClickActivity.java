/*
 * Shows gallery images from GalleryData.items in a full-screen pager, with buttons to share, set
 * as wallpaper, open the system "Set as" chooser, set the lock screen, or attach a message. Each
 * button stores the current page index and an action code in the shared fields position and
 * actionType. It then either shows an interstitial, whose dismissal runs performAction with those
 * fields, or calls performAction directly. Image work runs in AsyncTasks, and Glide's blocking
 * get() is only called off the UI thread. Files go to the cache subfolder "images" under the md5
 * of the URL and are handed to other apps through FileProvider content URIs.
 */
package gallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.iwa.radha.krishna.mobile.wallpaper.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ClickActivity extends AppCompatActivity {
  /**
   * The action picked by the last button click; it is read later by onInterstitialDismissed, so
   * both must be set before the ad is shown.
   */
  private int position,actionType;
  private MoPubInterstitial interstitial;
  private MoPubView adView;

  /**
   * Uses the full imageUrl rather than the thumbnail, and loads it through loadBitmap so a file
   * already cached by a share is read from disk.
   */
  private void setAsFromPosition(int pos) {
    final String url = GalleryData.items.get(pos).imageUrl;
    // The image may be downloaded, which the UI thread must not do, so it loads in the background.
    new AsyncTask<Void, Void, Bitmap>() {
      @Override
      protected Bitmap doInBackground(Void... params) {
        return loadBitmap(url);
      }

      @Override
      protected void onPostExecute(Bitmap mBitmap) {
        // Null comes from loadBitmap's caught failure, which has already shown its own toast, or
        // from a stream BitmapFactory could not decode.
        if (mBitmap != null) {
          saveAndShowSetAs(url, mBitmap, ClickActivity.this);
        } else {
          Toast.makeText(ClickActivity.this, "Error in performing this action", Toast.LENGTH_SHORT).show();
        }
      }
    }.execute();
  }

  /**
   * The listener reloads the ad after a failure and after each dismissal, so a later click can
   * find it ready.
   */
  private void loadInterstitial() {
    interstitial = new MoPubInterstitial(this, getString(R.string.fbint));
    interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
      @Override
      public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
      }

      @Override
      public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        interstitial.load();
      }

      @Override
      public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
      }

      @Override
      public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
      }

      @Override
      public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        // The click handler deferred the action to this point, so the user's choice runs only once
        // the ad is closed.
        performAction(position,actionType);
        interstitial.load();
      }
    });
    interstitial.load();
  }

  // 0 = share, 1 = wallpaper, 2 = set as, 3 = lock screen, 4 = message
  private void performAction(int position,int action){
    // Wallpaper and lock screen go through tasks because setWallpaper and setLockScreen block on a
    // Glide download; codes outside 0 to 4 do nothing.
    if(action==0)
      shareImage(position);
    else if(action==1)
      new WallpaperTask().execute(position);
    else if(action==2)
      setAsFromPosition(position);
    else if(action==3)
      new LockScreenTask().execute(position);
    else if(action==4)
      showMessageDialog(position);
  }

  /**
   * Runs on LockScreenTask's worker thread and blocks until the thumbnail is fetched; FLAG_LOCK
   * needs API 24, which is why its button is only shown on Android N and later.
   */
  @SuppressLint("NewApi")
  private boolean setLockScreen(int currentPos) {
    // Every action indexes GalleryData.items by position, so an empty list is reloaded first.
    if (GalleryData.items == null || GalleryData.items.size() == 0) {
      GalleryUtils.loadImageList(this);
    }
    String thumbnailUrl = GalleryData.items.get(currentPos).thumbnailUrl;
    android.util.DisplayMetrics localDisplayMetrics = new android.util.DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    int height = localDisplayMetrics.heightPixels;
    int width = localDisplayMetrics.widthPixels;
    try {
      // need to create bitmap of same screen size and then set
      RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
      request.load(thumbnailUrl);
      // submit().get() waits for Glide to finish, which is only allowed off the main thread.
      Bitmap bm = request.submit().get();
      // Stretches to the exact display size without keeping the aspect ratio, e.g. a 600x600
      // thumbnail on a 1080x2340 screen becomes 1080x2340.
      Bitmap mScaled = Bitmap.createScaledBitmap(bm, width, height, true);
      WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
      wallpaperManager.setWallpaperOffsetSteps(1, 1);
      wallpaperManager.suggestDesiredDimensions(width, height);
      // A null crop hint uses the whole bitmap; allowBackup is true, and FLAG_LOCK limits the
      // change to the lock screen.
      wallpaperManager.setBitmap(mScaled, null, true, WallpaperManager.FLAG_LOCK);
      return true;
    } catch (final Exception e) {
      // This method runs on a worker thread, so the toast is posted to the UI thread; returning
      // false suppresses the task's success toast.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(ClickActivity.this, "" + e, Toast.LENGTH_LONG).show();
        }
      });
      return false;
    }
  }

  /**
   * Writes the bitmap as PNG, named by the URL's md5 with a ".png" extension, and reuses an
   * existing file, so repeating "Set as" for the same URL skips compression.
   */
  private void saveAndShowSetAs(String url, Bitmap image ,Context context) {
    try {
      String imagemd5 = GalleryUtils.md5(url);
      File cachePath = new File(context.getCacheDir(), "images");
      if (!cachePath.exists()) {
        cachePath.mkdirs();
      }
      File cacheFile = new File(cachePath, imagemd5 + ".png");
      if (!cacheFile.exists()) {
        FileOutputStream stream = new FileOutputStream(cacheFile);
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.flush();
        stream.close();
        cacheFile.setReadable(true, false);
      }
      // FileProvider throws if the authority or the "images" cache folder is not declared for it,
      // which lands in the catch below.
      Uri uri = FileProvider.getUriForFile(context, getString(R.string.authority), cacheFile);
      // ACTION_ATTACH_DATA lets the user pick another app to use the image; the read grant lets
      // that app open the content URI.
      Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setDataAndType(uri,"image/*");
      intent.putExtra("mimeType", "image/*");
      context.startActivity(Intent.createChooser(intent, "Set as"));
    } catch (Exception e) {
      Toast.makeText(context, "error" + e.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Same flow as setLockScreen, but the single-argument setBitmap sets the system wallpaper; it
   * also blocks and runs on WallpaperTask's worker thread.
   */
  private boolean setWallpaper(int currentPos) {
    if (GalleryData.items == null || GalleryData.items.size() == 0) {
      GalleryUtils.loadImageList(this);
    }
    String thumbnailUrl = GalleryData.items.get(currentPos).thumbnailUrl;
    android.util.DisplayMetrics localDisplayMetrics = new android.util.DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    int height = localDisplayMetrics.heightPixels;
    int width = localDisplayMetrics.widthPixels;
    try {
      // need to create bitmap of same screen size and then set
      RequestBuilder<Bitmap> request = Glide.with(this).asBitmap();
      request.load(thumbnailUrl);
      Bitmap bm = request.submit().get();
      Bitmap mScaled =  Bitmap.createScaledBitmap(bm, width, height, true);
      WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
      wallpaperManager.setWallpaperOffsetSteps(1, 1);
      wallpaperManager.suggestDesiredDimensions(width, height);
      if(mScaled!=null)
       wallpaperManager.setBitmap(mScaled);
      return true;
    } catch (final Exception e) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(ClickActivity.this, "" + e, Toast.LENGTH_LONG).show();
        }
      });
      return false;
    }
  }

  private ViewPager pager;

  /**
   * position is the page's offset from the centre: 0 centred, -1 and 1 one page to either side.
   */
  class PageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position){
      int pageWidth = page.getWidth();
      if (position < -1) {
        page.setAlpha(1);
      }
      else if (position <= 1) {
        // Within one page of centre, the view whose id equals the current item index is shifted by
        // half the page width scaled by position; e.g. width 1080 and position 0.5 give -0.5 * 540
        // = -270. The integer division drops the half pixel on odd widths.
        if (pager != null)
          page.findViewById(pager.getCurrentItem()).setTranslationX(-position * (pageWidth / 2));
      } else {
        page.setAlpha(1);
      }
    }
  }

  /**
   * Shares the full imageUrl of the given page.
   */
  private void shareImage(int position) {
    shareImageByUrl(GalleryData.items.get(position).imageUrl);
  }

  private void shareUri(Uri uri) {
    Intent ishare = new Intent(Intent.ACTION_SEND);
    ishare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    ishare.setDataAndType(uri, getContentResolver().getType(uri));
    ishare.putExtra(Intent.EXTRA_STREAM, uri);
    // Intent.setType clears the data URI set above, so receivers get the file only through
    // EXTRA_STREAM, typed as "image/" plus the ct string.
    ishare.setType("image/"+getString(R.string.ct));
    startActivity(Intent.createChooser(ishare, "Share"));
  }

  /**
   * On a cache hit the file is shared at once. On a miss, ShareTask downloads it and saves it
   * under this same md5-plus-ct name, so the next share of that URL is a hit.
   */
  private void shareImageByUrl(String url) {
    try {
      String imagemd5 = GalleryUtils.md5(url);
      File cachePath = new File(getCacheDir(), "images");
      if(!cachePath.exists()){
        cachePath.mkdirs();
      }
      File imageCacheFile = new File(cachePath,imagemd5+"."+getString(R.string.ct));
      if (!imageCacheFile.exists()) {
        new ShareTask(this).execute(url);
      } else {
        Uri attachement = FileProvider.getUriForFile(this,getString(R.string.authority) , imageCacheFile);
        shareUri(attachement);
      }
    } catch (Exception e) {
      Toast.makeText(this, "error" + e.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * The text is passed to ItemActivity with the page index. Newlines become "<br>", e.g.
   * "Hi\nthere" is sent as "Hi<br>there".
   */
  private void showMessageDialog(final int position) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setTitle("Message");
    View dialogLayout = getLayoutInflater().inflate(R.layout.message_dialog,null);
    final EditText input = dialogLayout.findViewById(R.id.input);
    // Multi-line box that opens 4 lines tall and grows to at most 10, with text starting at the
    // leading edge.
    input.setSingleLine(false);
    input.setLines(4);
    input.setMaxLines(10);
    input.setGravity(Gravity.START);
    input.setHorizontalScrollBarEnabled(false);
    alertDialog.setView(dialogLayout);
    alertDialog.setPositiveButton(android.R.string.ok,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String message = "";
                if(input.getText()!=null)
                  message =input.getText().toString().replace("\n", "<br>");
                Intent intent = new Intent(ClickActivity.this, ItemActivity.class);
                intent.putExtra("currentPosition", position);
                intent.putExtra("message", message);
                startActivity(intent);
              }
            });

    alertDialog.setNegativeButton(android.R.string.cancel,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
              }
            });
    alertDialog.show();
  }

  /**
   * Blocks and must run off the UI thread. A cache hit decodes the file through its FileProvider
   * URI. A miss downloads with a plain URL connection and writes nothing to the cache, so repeated
   * misses download again.
   */
  private Bitmap loadBitmap(String url){
    try {
      String imagemd5 = GalleryUtils.md5(url);
      File cachePath = new File(getCacheDir(), "images");
      if(!cachePath.exists()){
        cachePath.mkdirs();
      }
      File cacheFile = new File(cachePath, imagemd5+"."+getString(R.string.ct));
      if (!cacheFile.exists()) {
        // On a cache miss this downloads on the calling thread, so it must not be the UI thread.
        try (InputStream in = new java.net.URL(url).openConnection().getInputStream()) {
          return BitmapFactory.decodeStream(in);
        }
      } else {
        Uri attachement = FileProvider.getUriForFile(this, getString(R.string.authority), cacheFile);
        return MediaStore.Images.Media.getBitmap(getContentResolver(), attachement);
      }
    } catch (final Exception e) {
      // Failures toast on the UI thread and return null, which setAsFromPosition treats as an
      // error.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(ClickActivity.this, "error" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
      });
      return null;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pager);
    // Full-screen flag hides the status bar while paging through images.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // The banner and interstitial are set up only when GalleryUtils reports a store install.
    if(GalleryUtils.isInstalledFromStore(this)) {
      adView = findViewById(R.id.fbbc);
      adView.setAdUnitId(getString(R.string.fbbc));
      adView.loadAd();
      loadInterstitial();
    }
    Intent intent = getIntent();
    // The list must be populated before the adapter is attached and the start page is selected.
    if (GalleryData.items == null || GalleryData.items.size() == 0) {
      GalleryUtils.loadImageList(this);
    }
    // The start page comes from the launching intent and defaults to the first item.
    int currentPosition = intent.getIntExtra("currentPosition", 0);
    final ViewPager viewPager = findViewById(R.id.view_pager);
    viewPager.setAdapter(new GalleryPagerAdapter(this));
    viewPager.setCurrentItem(currentPosition);
    viewPager.setPageTransformer(true, new PageTransformer());
    findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        position = viewPager.getCurrentItem();
        actionType = 0;
        // Each button follows this pattern: store the page and action code, show the ad when it is
        // due and ready, otherwise run the action now.
        if(GalleryUtils.shouldShowInterstitial(ClickActivity.this) && interstitial.isReady())
          interstitial.show();
        else
          performAction(position,actionType);
      }
    });
    findViewById(R.id.addText).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        position = viewPager.getCurrentItem();
        actionType = 4;
        if(GalleryUtils.shouldShowInterstitial(ClickActivity.this) && interstitial.isReady())
          interstitial.show();
        else
          performAction(position,actionType);
      }
    });
    // The profile and wallpaper buttons are only shown when the configured content type is not
    // "gif", compared case-insensitively.
    if(!getString(R.string.ct).equalsIgnoreCase("gif")) {
      TextView makeProfile = findViewById(R.id.makeProfile), makeWP = findViewById(R.id.makeWP);
      makeProfile.setVisibility(View.VISIBLE);
      makeWP.setVisibility(View.VISIBLE);
      makeProfile.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          position = viewPager.getCurrentItem();
          actionType = 2;
          if(GalleryUtils.shouldShowInterstitial(ClickActivity.this) && interstitial.isReady())
            interstitial.show();
          else
            performAction(position,actionType);
        }
      });
      makeWP.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          position = viewPager.getCurrentItem();
          actionType = 1;
          if(GalleryUtils.shouldShowInterstitial(ClickActivity.this) && interstitial.isReady())
            interstitial.show();
          else
            performAction(position,actionType);
        }
      });
      // The lock-screen button is limited to API 24 and later because setLockScreen uses
      // FLAG_LOCK.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        TextView makeLS = findViewById(R.id.makeLS);
        makeLS.setVisibility(View.VISIBLE);
        makeLS.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            position = viewPager.getCurrentItem();
            actionType = 3;
            if(GalleryUtils.shouldShowInterstitial(ClickActivity.this) && interstitial.isReady())
              interstitial.show();
            else
              performAction(position,actionType);
          }
        });
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The action-bar home arrow behaves like the back button.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Reloads the shared list if it is empty on return, since every action reads it by index.
    if (GalleryData.items == null || GalleryData.items.size() == 0) {
      GalleryUtils.loadImageList(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Same reload on each resume, before any button can be pressed.
    if (GalleryData.items == null || GalleryData.items.size() == 0) {
      GalleryUtils.loadImageList(this);
    }
  }

  /**
   * Downloads one URL to Glide's file cache at full size, then copies it into the share cache and
   * opens the share chooser.
   */
  class ShareTask extends AsyncTask<String, Void, File> {
    private final Context context;
    private String url;

    public ShareTask(Context context) {
      this.context = context;
    }

    @Override
    protected File doInBackground(String... params) {
      // The URL is kept in a field because onPostExecute needs it to build the md5 file name.
      url = params[0];
      try {
        RequestBuilder<File> request = Glide.with(context).downloadOnly();
        request.load(url);
        return request.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
      } catch (Exception ex) {
        // A failed download only logs a warning; onPostExecute then returns without any toast.
        Log.w("SHARE", "Sharing " + url + " failed", ex);
        return null;
      }
    }

    @Override
    protected void onPostExecute(File result) {
      if (result == null) {
        return;
      }
      // The copy buffer is 500 * 1024 = 512000 bytes, and each read writes only the bytes actually
      // read.
      byte[] buffer = new byte[500 * 1024];
      int fsize;
      File cacheFile = null;
      try {
        FileInputStream in = new FileInputStream(result);
        File file = new File(context.getCacheDir(), "images");
        if (!file.exists()) {
          file.mkdirs();
        }
        // Uses the same md5-plus-ct name that shareImageByUrl checks, so later shares of this URL
        // skip the download.
        cacheFile = new File(file, GalleryUtils.md5(url) + "."+context.getString(R.string.ct));
        FileOutputStream out = new FileOutputStream(cacheFile);
        fsize = in.read(buffer);
        while (fsize != -1) {
          out.write(buffer, 0, fsize);
          fsize = in.read(buffer);
        }
        // The copy is made world-readable once fully written, before its URI is shared.
        cacheFile.setReadable(true, false);
        out.close();
        in.close();
        Uri attachement = FileProvider.getUriForFile(context, getString(R.string.authority), cacheFile);
        shareUri(attachement);

      } catch (Exception e) {
        // A partial copy is removed, so the next share downloads the image again.
        if (cacheFile != null)
          cacheFile.delete();
        Toast.makeText(context, "error" + e.getMessage(), Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Shows the success toast only when setWallpaper succeeded; the progress value is published but
   * unused.
   */
  public class WallpaperTask extends AsyncTask<Integer, Integer, Boolean> {
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Integer... pos) {
      publishProgress(10);
      // pos[0] is the pager index. setWallpaper blocks on the download here on the worker thread,
      // and its result feeds onPostExecute.
      return setWallpaper(pos[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
      // No toast is shown on failure here, because setWallpaper has already posted the error.
      if (result)
        Toast.makeText(ClickActivity.this,"Wallpaper has been set.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }
  }
  /**
   * Counterpart of WallpaperTask for the lock screen. It runs setLockScreen off the UI thread and
   * shows a success toast only when it returns true.
   */
  public class LockScreenTask extends AsyncTask<Integer, Integer, Boolean> {
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Integer... pos) {
      publishProgress(10);
      // pos[0] is the pager index; failures have already been toasted by setLockScreen.
      return setLockScreen(pos[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
      if (result)
        Toast.makeText(ClickActivity.this,"Lockscreen has been set.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }
  }
}
