/*
 * Robolectric tests of ItemActivity opened on the second image with a two-line message, as the
 * gallery's dialog sends it. They cover text sizing, sharing and saving a drawing of the photo
 * area, the storage permission request with its snackbar, replacing the image by camera or picker,
 * and store-only ads. The permissions passed to open decide whether save writes at once or asks
 * first.
 */
package gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.iwa.radha.krishna.mobile.wallpaper.R;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemActivityTest {
  private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  /** Opens the message screen as the gallery's message dialog does, on the second image. */
  private static ItemActivity open(String... granted) throws Exception {
    // Granting before start lets the activity's checks see the permissions from the first click.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class)
        .putExtra("currentPosition", 1).putExtra("message", "Happy<br>birthday");
    ItemActivity activity = Screens.open(ItemActivity.class, intent);
    ImageView image = activity.findViewById(R.id.imgItem);
    // The second image is green, so this waits until it is drawn before any test acts.
    Screens.waitFor(() -> Screens.colourOf(image) == Screens.GREEN);
    return activity;
  }

  private static Bitmap decode(File file) throws Exception {
    byte[] bytes = Files.readAllBytes(file.toPath());
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }

  /** The photo area drawn into the file: as large as on screen, green where the image is. */
  private static void assertPhoto(Activity activity, File file) throws Exception {
    Bitmap photo = decode(file);
    // The photo must be as wide as photolayout and mostly green 20 pixels below its top centre,
    // checked with loose colour bounds rather than an exact value.
    assertEquals(activity.findViewById(R.id.photolayout).getWidth(), photo.getWidth());
    int pixel = photo.getPixel(photo.getWidth() / 2, 20);
    assertTrue(Color.green(pixel) > 140 && Color.red(pixel) < 100);
  }

  @Test
  public void showsTheMessageOverTheImageAndResizesIt() throws Exception {
    ItemActivity activity = open();
    TextView text = activity.findViewById(R.id.txtItemName);
    // The <br> shows as a real line break, on a black background.
    assertEquals("Happy\nbirthday", text.getText().toString());
    assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.background).getBackground()).getColor());
    float size = text.getTextSize();
    activity.findViewById(R.id.inc).performClick();
    // Each inc or dec click changes the size by 2 pixels, so one up and two down ends 2 below the
    // start.
    assertEquals(size + 2, text.getTextSize(), 0.01);
    activity.findViewById(R.id.dec).performClick();
    activity.findViewById(R.id.dec).performClick();
    assertEquals(size - 2, text.getTextSize(), 0.01);
  }

  @Test
  public void shareSendsThePhotoArea() throws Exception {
    ItemActivity activity = open();
    activity.findViewById(R.id.btnShare).performClick();
    Intent send = Screens.chosen(activity, Intent.ACTION_SEND);
    // The shared file is the photo area written as images/image.jpg in the cache, offered through
    // the file provider with a caption.
    assertEquals(Uri.parse(Screens.PROVIDER + "images/image.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sent via Wallpaper Gallery"));
    assertPhoto(activity, new File(activity.getCacheDir(), "images/image.jpg"));
  }

  @Test
  public void saveWritesThePhotoAreaToTheAppFolderAndHasItScanned() throws Exception {
    ItemActivity activity = open(WRITE);
    File folder = new File(Environment.getExternalStorageDirectory(), "Wallpaper Gallery");
    // A plain file where the folder belongs makes saving fail, giving an error toast and nothing
    // scanned.
    assertTrue(folder.createNewFile());
    activity.findViewById(R.id.btnDownload).performClick();
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error in saving image: "));
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());

    // With that file gone, saving creates the folder and writes Image-<digits>.jpg. The toast
    // carries the path, which is the only one handed to the media scanner.
    assertTrue(folder.delete());
    activity.findViewById(R.id.btnDownload).performClick();
    String path = ShadowToast.getTextOfLatestToast().replace("Image downloaded at: ", "");
    assertEquals(folder, new File(path).getParentFile());
    assertTrue(new File(path).getName().matches("Image-\\d+\\.jpg"));
    assertPhoto(activity, new File(path));
    assertEquals(Collections.singleton(path), ShadowMediaScannerConnection.getSavedPaths());
  }

  @Test
  public void saveAsksForStorageThenSavesOrOffersToAskAgain() throws Exception {
    ItemActivity activity = open();
    activity.findViewById(R.id.btnDownload).performClick();
    // Without the permission the click only requests it; its request code is reused below to
    // answer.
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(WRITE, request.requestedPermissions[0]);

    // A denial brings a snackbar once the looper runs, and its action asks again, giving a new
    // request.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
    shadowOf(Looper.getMainLooper()).idle();
    TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
    assertEquals("Please Grant Permissions work properly", snackbar.getText().toString());
    activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    assertNotSame(request, shadowOf(activity).getLastRequestedPermission());

    // A later grant runs the pending save straight away.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image downloaded at: "));
  }

  @Test
  public void takenPhotoReplacesTheImageAndACancelShowsTheError() throws Exception {
    // With camera and storage granted, the click starts the capture intent directly.
    ItemActivity activity = open(WRITE, Manifest.permission.CAMERA);
    activity.findViewById(R.id.btnCamera).performClick();
    Intent capture = shadowOf(activity).getNextStartedActivity();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    // The output URI under temp/picture maps to the .temp folder on external storage, so copying
    // the blue PNG there and reporting success acts as the camera would.
    Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    assertTrue(output.toString().startsWith(Screens.PROVIDER + "temp/picture"));
    Path photo = new File(Environment.getExternalStorageDirectory(), ".temp/" + output.getLastPathSegment()).toPath();
    Files.copy(new File("stubs/imagehost/blue.png").toPath(), photo);
    shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    assertEquals(Screens.BLUE, Screens.colourOf(activity.findViewById(R.id.imgItem)));

    activity.findViewById(R.id.btnCamera).performClick();
    // A cancelled capture shows the retry error toast.
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    assertEquals("Error in completing action. Try again.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void pickedPhotoReplacesTheImage() throws Exception {
    ItemActivity activity = open(WRITE);
    activity.findViewById(R.id.btnGallery).performClick();
    Intent pick = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    // The picker result is a file URI to the blue PNG, which the activity loads into imgItem.
    Intent picked = new Intent().setData(Uri.fromFile(new File("stubs/imagehost/blue.png").getAbsoluteFile()));
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
    assertEquals(Screens.BLUE, Screens.colourOf(activity.findViewById(R.id.imgItem)));
  }

  @Test
  public void storeInstallsGetTheInterstitialBeforeTheAction() throws Exception {
    // As a store install, the screen puts a banner in fbbc and loads an interstitial held by its
    // first fragment.
    RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(
        RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
    ItemActivity activity = open();
    assertTrue(((ViewGroup) activity.findViewById(R.id.fbbc)).getChildAt(0) instanceof AdView);
    MoPubInterstitial interstitial = ReflectionHelpers.getField(
        activity.getSupportFragmentManager().getFragments().get(0), "interstitialAd");
    assertTrue(interstitial.isReady());
    // With the interstitial ready, share shows it first. show reports it dismissed at once, so the
    // chooser must follow without waiting.
    activity.findViewById(R.id.btnShare).performClick();
    Screens.chosen(activity, Intent.ACTION_SEND);
  }
}
