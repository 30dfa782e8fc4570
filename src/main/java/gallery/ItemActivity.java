/*
 * Shows one editable wallpaper page in a pager that cannot be swiped. onCreate builds a one-entry
 * list from the intent's message and hands it to ItemPagerAdapter, which creates an ItemFragment
 * for each entry and passes the entry's position as its argument. The fragment loads a picture
 * with Glide, shows the entry's title as HTML-styled text over a coloured background, and lets the
 * user resize the text, take or pick a photo, and share or save the composed layout as a JPEG. The
 * share, save, camera and gallery buttons first record a pendingAction number; when an
 * interstitial is due and ready, the action runs only after the ad is dismissed. Permission
 * answers reach the activity, which forwards them to every fragment, and checkPermissionsFor
 * routes each action through the matching permission check.
 */
package gallery;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.iwa.radha.krishna.mobile.wallpaper.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ItemActivity extends AppCompatActivity {

  /**
   * Static, so the static fragment class can read it directly; onCreate replaces it with a new
   * list each time the activity is created, and fragments index it with itemId or itemPosition.
   */
  public static List<ImageEntry> items;
  /**
   * Passed to the adapter, which does not keep it.
   */
  Context context = this;
  Pager pager;
  /**
   * Static and set from the "currentPosition" intent extra, defaulting to 0; fragments read it in
   * loadImage to index GalleryData.items, and a negative value selects the placeholder image
   * instead.
   */
  private static int currentPosition;
  /**
   * Banner ad created and loaded in onCreate.
   */
  private AdView adView;


  /**
   * Also registered as the pager's page-change listener, though all three callbacks are empty; the
   * pager and context constructor arguments are not stored.
   */
  public static class ItemPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
    private List<ImageEntry> items;


    public ItemPagerAdapter(FragmentManager fm,final ViewPager pager, List<ImageEntry> items, Context context) {
      super(fm);
      // The list is kept by reference, so getCount follows its current size.
      this.items = items;
    }

    // Number of pages
    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // Builds the fragment shown for a page
    @Override
    public Fragment getItem(int position) {
      Fragment f = new ItemFragment();
      Bundle b = new Bundle();
      // The argument is the entry's position field, not the page index; the fragment reads it back
      // in onCreateView and uses it to index the outer items list.
      b.putInt("itemid", items.get(position).position);
      f.setArguments(b);
      return f;
    }
  }

  /**
   * One page: an image with a title over a coloured background, plus buttons that change the text
   * size, replace the image from the camera or gallery, and share or save the whole layout.
   */
  public static class ItemFragment extends Fragment {

    /**
     * These codes serve both startActivityForResult and permission requests; checkPermissionsFor
     * uses its action number as the request code so onRequestPermissionsResult can route the
     * answer back to the same action.
     */
    private static final int REQ_CODE_PICK_IMAGE = 2;
    private static final int REQ_CODE_CAPTURE_IMAGE = 1;
    private static final int REQ_CODE_WRITE_EXTERNAL_STORAGE = 3;
    private static final int REQ_CODE_MULTIPLE_PERMISSIONS = 123;
    /**
     * Index into the outer items list, read from the "itemid" argument in onCreateView; it selects
     * the background colour and the share file name.
     */
    int itemId;
    CharSequence formattedText;

    private int itemPosition = 0;
    /**
     * Copied from the first entry by updateText and not read again within this class.
     */
    private String itemColor;
    private View rootView;

    /**
     * Content URI the camera writes to; set by captureImage and read by loadCapturedImage when the
     * result returns.
     */
    private Uri imageUri;
    LinearLayout actionLayout;
    Activity activity;
    LinearLayout photoLayout;
    RelativeLayout background;
    TextView nameText;
    TextView shareButton;
    TextView downloadButton;
    ImageView imageView;
    ImageView incButton;
    ImageView decButton;
    String htmlText = "";
    /**
     * Created only when the app counts as installed from the store; the button listeners call
     * isReady on it when an interstitial is due.
     */
    private MoPubInterstitial interstitialAd;
    /**
     * 1 = camera, 2 = gallery, 3 = share, 4 = save; each button sets it before an ad may be shown,
     * and the dismiss callback replays the matching action.
     */
    private int pendingAction;

    /**
     * The multiple-permissions code needs storage and camera and then captures, the write code
     * needs storage and then saves, and the pick code needs storage and then picks; any other
     * number does nothing. When a permission is missing, a snackbar with ENABLE is shown if the
     * platform says a rationale is due, otherwise the request goes out at once; either way the
     * answer comes back under the same code.
     */
    private void checkPermissionsFor(final int actionNumber) {
      if (actionNumber == REQ_CODE_MULTIPLE_PERMISSIONS) {

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals GRANTED only when
        // both are granted; for example, granted plus denied gives -1.
        int result = ContextCompat.checkSelfPermission(activity, android.Manifest.permission
                .WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(activity, Manifest.permission
                .CAMERA);

        if (result != PackageManager.PERMISSION_GRANTED) {
          if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest
                  .permission
                  .WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                  .CAMERA)) {
            Snackbar snackbar = Snackbar.make(
                    rootView,
                    "Please Grant Permissions to click photo",
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("ENABLE", new OnClickListener() {
              @Override
              public void onClick(View view) {
                ActivityCompat.requestPermissions(
                        activity, new String[]{
                                        android.Manifest.permission
                                                .WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA},
                        actionNumber);
              }
            });
            snackbar.show();

          } else {
            ActivityCompat.requestPermissions(
                    activity, new String[]{android.Manifest
                                    .permission
                                    .WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                    actionNumber);
          }
        } else {
          // Both permissions are already held, so no request round trip is needed.
          captureImage();
        }

      } else if (actionNumber == REQ_CODE_WRITE_EXTERNAL_STORAGE) {

        // Storage is already granted, so the save runs directly.
        if (ContextCompat
                .checkSelfPermission(activity, android.Manifest.permission
                        .WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
          saveImageToGallery();
        } else {
          if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest
                  .permission
                  .WRITE_EXTERNAL_STORAGE)) {

            Snackbar snackbar = Snackbar.make(
                    rootView,
                    "Please Grant Permissions to click photo",
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("ENABLE", new OnClickListener() {
              @Override
              public void onClick(View view) {
                ActivityCompat.requestPermissions(
                        activity, new String[]{
                                        android.Manifest.permission
                                                .WRITE_EXTERNAL_STORAGE},
                        actionNumber);
              }
            });
            snackbar.show();
          } else {

            ActivityCompat.requestPermissions(
                    activity, new String[]{android.Manifest
                                    .permission
                                    .WRITE_EXTERNAL_STORAGE
                            },
                    actionNumber);
          }
        }

      } else if (actionNumber == REQ_CODE_PICK_IMAGE) {


        // The gallery pick also waits on storage permission.
        if (ContextCompat
                .checkSelfPermission(activity, android.Manifest.permission
                        .WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

          if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest
                  .permission
                  .WRITE_EXTERNAL_STORAGE)) {
            Snackbar snackbar = Snackbar.make(rootView, "Please Grant " +
                            "Permissions to pick gallery " +
                            "photo",
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("ENABLE", new OnClickListener() {
              @Override
              public void onClick(View view) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest
                                        .permission
                                        .WRITE_EXTERNAL_STORAGE},
                        actionNumber);
              }
            });
            snackbar.show();

          } else {

            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest
                            .permission
                            .WRITE_EXTERNAL_STORAGE},
                    actionNumber);
          }

        } else {

          pickImage();
        }
      }

    } private File createTempImageFile(String prefix, String suffix) throws
            Exception {
      // The hidden ".temp" folder under the external storage root is created on first use;
      // createTempFile adds a unique part between the prefix and the suffix.
      File extStore = new File(Environment
              .getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
      if (!extStore.exists())
        extStore.mkdirs();
      return File.createTempFile(prefix, suffix, extStore);

    } private Bitmap decodeScaledBitmap(Uri uri,
                                       ContentResolver cr) throws
            IOException {

      // Decodes in two passes: the first reads only the image bounds, and the second decodes the
      // pixels with a sample size. The stream is opened twice because the first pass consumes it.
      BitmapFactory.Options o = new BitmapFactory.Options();
      o.inJustDecodeBounds = true;
      try (InputStream in = cr.openInputStream(uri)) {
        BitmapFactory.decodeStream(in, null, o);
      }

      DisplayMetrics metrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay()
              .getMetrics(metrics);
      // The sample size is computed from the bounds and the intrinsic size of the drawable
      // currently in imageView, so imageView must already hold a drawable when this is called.
      o.inSampleSize = GalleryUtils.calculateInSampleSize(
              o, imageView.getDrawable().getIntrinsicWidth(),
              imageView.getDrawable()
                      .getIntrinsicHeight());
      o.inJustDecodeBounds = false;
      try (InputStream in = cr.openInputStream(uri)) {
        return BitmapFactory.decodeStream(in, null, o);
      }
    } private void saveImageToGallery() {
      // The action buttons are hidden so they are not drawn into the saved picture; the finally
      // block shows them again.
      this.actionLayout.setVisibility(View.GONE);
      // Create a bitmap
      Bitmap bitmap = Bitmap.createBitmap(photoLayout.getWidth(), photoLayout
              .getHeight
              (), Bitmap
              .Config.ARGB_8888);
      // The canvas draws into the bitmap, so the bitmap matches the laid-out photo layout pixel
      // for pixel; a layout with zero width or height would make createBitmap throw.
      Canvas canvas = new Canvas(bitmap);
      photoLayout.draw(canvas);
      // Save the art
      String filename = "Image-"
              + new Random().nextInt(10000)
              + ".jpg";
      String root = Environment.getExternalStorageDirectory()
              .toString();
      // The folder under the external storage root is named after the app's name string and is
      // created on first save.
      File storageDir = new File(root + "/" + getString(R.string.name));
      if (!storageDir.exists())
        storageDir.mkdirs();
      File imageFile = new File(storageDir, filename);
      // A name already taken by an earlier save is drawn again, so no saved image is overwritten.
      while (imageFile.exists())
        imageFile = new File(storageDir, "Image-" + new Random().nextInt(10000) + ".jpg");
      // On a write failure the error is shown instead of the path.
      try (OutputStream fout = new FileOutputStream(imageFile)) {
        // JPEG at quality 90.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
        fout.flush();
      } catch (Exception ex) {
        Toast.makeText(activity, "Error in saving image: " + ex, Toast.LENGTH_LONG).show();
        return;
      } finally {
        // This runs after both success and the early return in catch, so the buttons always come
        // back.
        this.actionLayout.setVisibility(View.VISIBLE);
      }
      // Ask the media scanner to index the saved file.
      MediaScannerConnection.scanFile(
              activity,
              new String[]{
                      imageFile.getAbsolutePath()
              }, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
              });

      // Shown only after a successful write, since the catch returns before this point.
      Toast.makeText(activity,
              "Image downloaded at: " + imageFile.getAbsolutePath(),
              Toast.LENGTH_SHORT).show();
    } private File getImageFile(File cacheDir, String filename) {
      // Shared images go in an "images" subfolder of the cache directory, created if missing.
      File sharedImageDir = new File(cacheDir, "images");
      if (!sharedImageDir.exists()) {
        sharedImageDir.mkdirs();
      }

      return new File(sharedImageDir, filename);
    } private void loadCapturedImage() {

      // Tells observers of the capture URI that its content has changed before the image is
      // decoded.
      activity.getContentResolver().notifyChange(imageUri, null);

      try {
        // Any failure while decoding, including imageView having no drawable to size against, ends
        // in the "Failed to load" toast.
        imageView.setImageBitmap(decodeScaledBitmap(imageUri, activity.getContentResolver()));
      } catch (Exception e) {
        Toast.makeText(activity,
                "Failed to load", Toast.LENGTH_LONG)
                .show();
      }

    } private void loadImage() {
      // The shared gallery list is loaded on demand if it is still empty.
      if (GalleryData.items == null || GalleryData.items.size() == 0)
        GalleryUtils.loadImageList(activity);

      if (currentPosition >= 0) {
        // Glide loads the URL asynchronously and shows the placeholder as a thumbnail until the
        // full image arrives.
        RequestBuilder<Drawable> request =
                Glide.with(this)
                        .load(GalleryData.items.get(currentPosition).imageUrl);

        request.thumbnail(Glide.with(this)
                .load(R.drawable.placeholder));
        request.into(imageView);
      } else {
        RequestBuilder<Drawable> request = Glide.with(this)
                .load(R.drawable.placeholder);
        request.thumbnail(Glide.with(this)
                .load(R.drawable.placeholder));
        request.into(imageView);
      }

      // The text is set right away, without waiting for the image request to finish.
      updateText();
    } private void loadInterstitialAd() {
      // The ad unit id comes from a string resource.
      interstitialAd = new MoPubInterstitial(activity,
              activity.getString(R.string.fbint));

      interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        }

        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode code) {
          // A failed load is retried at once.
          interstitialAd.load();
        }

        public void onInterstitialShown(MoPubInterstitial interstitial) {
        }

        public void onInterstitialClicked(MoPubInterstitial interstitial) {
        }

        // The action the user asked for runs only after the ad closes, and the next ad is loaded
        // after that.
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
          if (pendingAction == 1) {
            checkPermissionsFor(REQ_CODE_MULTIPLE_PERMISSIONS);
          } else if (pendingAction == 2) {
            checkPermissionsFor(REQ_CODE_PICK_IMAGE);
          } else if (pendingAction == 3) {
            shareImage();
          } else if (pendingAction == 4) {
            checkPermissionsFor(REQ_CODE_WRITE_EXTERNAL_STORAGE);
          }

          interstitialAd.load();
        }
      });

      // The first load; later loads come from the failure and dismiss callbacks.
      interstitialAd.load();
    } private void captureImage() {

      // create Intent to take a picture and return control to the
      // calling application
      Intent capturePictureIntent = new Intent(
              MediaStore.ACTION_IMAGE_CAPTURE);

      File photo;
      try {
        // place where to store camera taken picture
        photo = this.createTempImageFile("picture", ".jpg");
        photo.delete();

      } catch (Exception e) {
        Toast.makeText(this.activity,
                "Please check SD card! Image shot is " +
                        "impossible!", Toast.LENGTH_LONG)
                .show();
        return;
      }
      // This URI uses the package name as the FileProvider authority, while shareImage takes its
      // authority from a string resource.
      imageUri = FileProvider
              .getUriForFile(activity, activity
                      .getPackageName(), photo);
      capturePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
              imageUri);
      // Lets the camera app use the URI passed as EXTRA_OUTPUT.
      capturePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // start camera intent
      startActivityForResult(capturePictureIntent,
              REQ_CODE_CAPTURE_IMAGE);

    } private void pickImage() {
      // create Intent to pick an image from the gallery
      Intent pickImageIntent = new Intent(
              Intent.ACTION_PICK,
              android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      // The chosen image comes back in onActivityResult under REQ_CODE_PICK_IMAGE.
      startActivityForResult(pickImageIntent,
              REQ_CODE_PICK_IMAGE);
    } private void loadPickedImage(Uri pickedUri) {
      // The picked image is decoded at full size into a Drawable; try-with-resources closes the
      // stream on both paths.
      try (InputStream is = activity.getContentResolver()
                .openInputStream(pickedUri)) {
        Drawable d = Drawable.createFromStream(is,
                pickedUri.toString());
        imageView.setImageDrawable(d);

      } catch (IOException e1) {
        Toast.makeText(activity,
                "Error. Pleas try something else.",
                Toast.LENGTH_SHORT).show();
      }
    } private void updateText() {

      // itemPosition stays 0 in this class, so the first entry's title and color are always used.
      htmlText = items.get(itemPosition).title;
      itemColor = items.get(itemPosition).color;

      // The anonymous callback turns a string into styled text with Html.fromHtml, and the chain's
      // result is what nameText shows.
      formattedText = e.b.a.a.a.b.d(htmlText)
          .c(new e.b.a.a.a.a() {
            @Override
            public CharSequence a(String s) {
              return Html.fromHtml(s);
            }
          });

      nameText.setText(formattedText);
    } private void shareImage() {

      // Builds the picture the same way as the save, but writes it to the cache images folder
      // under the entry's summary plus ".jpg", so sharing the same entry again overwrites that
      // file. The file goes out through a FileProvider URI in an ACTION_SEND chooser, and the
      // buttons come back whether or not it succeeds.
      this.actionLayout.setVisibility(View.GONE);
      // Create a bitmap
      Bitmap bitmap = Bitmap.createBitmap(photoLayout.getWidth(), photoLayout
              .getHeight
              (), Bitmap
              .Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      photoLayout.draw(canvas);
      // Save the art
      File pictureFile = getImageFile(activity.getCacheDir(),
          items.get(itemId).summary + ".jpg");
      try {
        OutputStream os = new FileOutputStream(pictureFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.flush();
        os.close();

        // The authority string must match a FileProvider declared for this app, or getUriForFile
        // throws; that exception is caught below.
        Uri contentUri = FileProvider
                .getUriForFile(activity.getApplicationContext(),
                        getString(R.string.authority), pictureFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                contentUri);
        shareIntent.setType("image/*");
        // setFlags replaces any earlier flags, so the read grant is set first and CLEAR_TOP is
        // added on top of it.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The text extra pairs the app name with a store listing address built from the package
        // name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Sent via " + getString(R.string.name) + " " +
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        startActivity(Intent.createChooser(shareIntent,
                "Send"));
      } catch (Exception ex) {
        Toast.makeText(activity, "Error in sharing image: " + ex, Toast.LENGTH_LONG).show();
      }

      this.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
    }

    /**
     * Routes returning camera, gallery and save results; a save result reuses the write-storage
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

      // A result other than RESULT_OK, including a cancel, shows the error toast.
      if (resultCode == Activity.RESULT_OK) {

        if (requestCode == REQ_CODE_PICK_IMAGE) {
          try {
            // If the result has no data, the exception that follows is caught and shown in the
            // toast.
            loadPickedImage(data.getData());

          } catch (Exception e) {
            Toast.makeText(this.activity,
                    "Error in getting image: " + e,
                    Toast.LENGTH_LONG).show();
          }

        } else if (requestCode == REQ_CODE_CAPTURE_IMAGE) {
          try {
            loadCapturedImage();

          } catch (Exception e) {
            Toast.makeText(this.activity, "Error in capturing image: " + e,
                    Toast.LENGTH_LONG).show();
          }

        } else if (requestCode == REQ_CODE_WRITE_EXTERNAL_STORAGE) {
          saveImageToGallery();
        }

      } else {
        Toast.makeText(this.activity,
                "Error in completing action. Try again.",
                Toast.LENGTH_LONG).show();
      }
    }

    @Override
    public void onAttach(Context activity) {
      super.onAttach(activity);

      // The host must be an Activity; any other Context makes this cast throw.
      this.activity = (Activity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {

      View rootView = inflater.inflate(R.layout.activity_rect, container, false);

      // Without this call interstitialAd stays null.
      if (GalleryUtils.isInstalledFromStore(activity)) {
        loadInterstitialAd();
      }

      // The arguments are always set by ItemPagerAdapter.getItem.
      this.itemId = this.getArguments().getInt("itemid");

      this.imageView = rootView.findViewById(R.id.imgItem);
      this.nameText = rootView.findViewById(R.id.txtItemName);
      this.shareButton = rootView.findViewById(R.id.btnShare);
      this.downloadButton = rootView.findViewById(R.id.btnDownload);
      this.background = rootView.findViewById(R.id.background);
      this.photoLayout = rootView.findViewById(R.id.photolayout);

      this.nameText.setTypeface(GalleryUtils.font);
      // Lets a long title scroll inside its view.
      this.nameText.setMovementMethod(new ScrollingMovementMethod());

      final String color = items.get(itemId).color;
      // The color must be a string that Color.parseColor accepts, such as "#000000".
      // Anything else throws IllegalArgumentException.
      background.setBackgroundColor(Color.parseColor(color));

      this.incButton = rootView.findViewById(R.id.inc);
      this.decButton = rootView.findViewById(R.id.dec);

      // This must come after imageView and nameText are found, because it loads the image and
      // calls updateText.
      loadImage();

      // Found after loadImage; only the share and save paths use it.
      this.actionLayout = rootView.findViewById(R.id.photoAction);

      // The field is kept for snackbars in permission handling; the local variable of the same
      // name shadows it in this method.
      this.rootView = rootView;

      this.incButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          // getTextSize returns pixels, so setting the size in PX units keeps each tap at exactly
          // 2 px; for example, 48 px becomes 50 px.
          nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameText.getTextSize() + 2);
        }
      });

      this.decButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          // Each tap makes the text 2 px smaller; for example, 48 px becomes 46 px.
          nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameText.getTextSize() - 2);
        }
      });

      this.shareButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          // pendingAction is set before the ad is shown, so the dismiss callback knows to share.
          boolean showInterstitial = GalleryUtils.shouldShowInterstitial(activity);
          pendingAction = 3;
          if (showInterstitial && interstitialAd.isReady()) {
            interstitialAd.show();
          } else {
            shareImage();
          }
        }
      });

      this.downloadButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          boolean showInterstitial = GalleryUtils.shouldShowInterstitial(activity);
          // Value 4 makes the dismiss callback go through the storage check before saving.
          pendingAction = 4;
          if (showInterstitial && interstitialAd.isReady()) {
            interstitialAd.show();
          } else {
            checkPermissionsFor(REQ_CODE_WRITE_EXTERNAL_STORAGE);
          }
        }
      });

      rootView.findViewById(R.id.btnCamera).setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          boolean showInterstitial = GalleryUtils.shouldShowInterstitial(activity);
          // Value 1 leads to the storage and camera check before capture.
          pendingAction = 1;
          if (showInterstitial && interstitialAd.isReady()) {
            interstitialAd.show();
          } else {
            checkPermissionsFor(REQ_CODE_MULTIPLE_PERMISSIONS);
          }
        }
      });

      rootView.findViewById(R.id.btnGallery).setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          boolean showInterstitial = GalleryUtils.shouldShowInterstitial(activity);
          // Value 2 leads to the storage check before the gallery pick.
          pendingAction = 2;
          if (showInterstitial && interstitialAd.isReady()) {
            interstitialAd.show();
          } else {
            checkPermissionsFor(REQ_CODE_PICK_IMAGE);
          }
        }
      });

      return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean value) {
      super.setUserVisibleHint(value);
    }

    /**
     * Called by the activity for every result and filtered here by request code. An empty
     * grantResults array does nothing; a denial shows an indefinite snackbar whose ENABLE action
     * asks again under the same code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {

      if (requestCode == REQ_CODE_WRITE_EXTERNAL_STORAGE) {

        if (grantResults.length > 0) {

          boolean write_external_storage =
                  grantResults[0] == PackageManager
                          .PERMISSION_GRANTED;

          if (write_external_storage) {
            saveImageToGallery();
          } else {
            String message = "Please Grant Permissions work properly";
            Snackbar snackbar = Snackbar.make(
                    rootView,
                    message,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("ENABLE", new OnClickListener() {
              @Override
              public void onClick(View view) {

                ActivityCompat.requestPermissions(
                        activity, new String[]{android.Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE},
                        REQ_CODE_WRITE_EXTERNAL_STORAGE);
              }
            });
            snackbar.show();
          }
        }

      } else if (requestCode == REQ_CODE_PICK_IMAGE) {

        if (grantResults.length > 0) {

          boolean write_external_storage =
                  grantResults[0] == PackageManager
                          .PERMISSION_GRANTED;

          if (write_external_storage) {
            pickImage();
          } else {
            String message = "Please Grant Permissions work properly";
            Snackbar snackbar = Snackbar.make(
                    rootView,
                    message,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("ENABLE", new OnClickListener() {
              @Override
              public void onClick(View view) {

                ActivityCompat.requestPermissions(
                        activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQ_CODE_PICK_IMAGE);
              }
            });
            snackbar.show();
          }
        }


      } else if (requestCode == REQ_CODE_MULTIPLE_PERMISSIONS) {

        if (grantResults.length > 0) {

          // Index 1 is the camera and index 0 is storage, following the order of the permissions
          // in the request arrays.
          boolean camera =
                  grantResults[1] == PackageManager
                          .PERMISSION_GRANTED;
          boolean write_external_storage =
                  grantResults[0] == PackageManager
                          .PERMISSION_GRANTED;

          // Capture runs only when both are granted.
          if (camera && write_external_storage) {
            captureImage();

          } else {

            String message = "Please Grant Permissions work properly";

            Snackbar snackbar = Snackbar.make(
                    rootView, message,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("ENABLE", new OnClickListener() {
              @Override
              public void onClick(View view) {

                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{
                                        android.Manifest.permission
                                                .WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA
                                },
                        REQ_CODE_MULTIPLE_PERMISSIONS);
              }
            });
            snackbar.show();
          }
        }
      }
    }

  }






  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set up before the content view is attached.
    GalleryUtils.makeFullscreen(this);

    setContentView(R.layout.activity_page);

    // A 50 dp banner whose placement id comes from a string resource.
    adView = new AdView(this,
            getString(R.string.fbbc),
            AdSize.BANNER_HEIGHT_50);

    LinearLayout adContainer = findViewById(R.id.fbbc);
    adContainer.addView(adView);
    adView.loadAd();

    // Stored in the static field that the fragments read.
    currentPosition = getIntent().getIntExtra("currentPosition", 0);

    String message = getIntent().getStringExtra("message");
    // A single entry: id 0, with the message as its title and black as the background colour.
    ImageEntry imageEntry = new ImageEntry(0, "image",message, "#000000");

    items = new ArrayList<ImageEntry>();
    items.add(imageEntry);

    // Paging is turned off, so only code can change the page.
    pager = findViewById(R.id.frame);
    pager.setPagingEnabled(false);
    final ItemPagerAdapter adapter = new ItemPagerAdapter(getSupportFragmentManager(),
            pager, items, context);
    pager.setAdapter(adapter);
    // Keeps at most one page on each side of the current page alive.
    pager.setOffscreenPageLimit(1);
    pager.setOnPageChangeListener(adapter);
    pager.setCurrentItem(1, false);
  }

  /**
   * The fragments ask for permissions through ActivityCompat with this activity, so the answers
   * arrive here and are handed on to them.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Every fragment receives every result and filters it by request code.
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

}
