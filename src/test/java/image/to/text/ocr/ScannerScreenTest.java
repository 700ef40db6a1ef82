/*
 * Robolectric tests that drive ScannerActivity through picking or capturing an image, turning and
 * downscaling it, cropping it, recognizing its text and saving the result, and through the daily
 * scan limit with its upgrade, rewarded-video and interstitial paths. Each test builds the
 * activity with startCamera or startWithImage and acts by clicking views or by calling private
 * handlers through reflection. It then runs the main looper with idle, or with waitFor where
 * recognition finishes on another thread. The state the screens read lives outside the activity,
 * in AppSession, ScanStorage, the MyApplication settings and the AdManager singleton, so the setup
 * resets the network and that singleton before every test. The DecodingMediaStore shadow lets
 * MediaStore decode images at their real size, which the width checks depend on.
 */
package image.to.text.ocr;

import static image.to.text.ocr.TestApp.idle;
import static image.to.text.ocr.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.google.android.gms.ads.StandInAdNetwork;
import com.google.mlkit.vision.text.Text;

import image.to.text.ocr.helper.AppSession;

import image.to.text.ocr.activity.ScannerActivity;
import image.to.text.ocr.activity.ScannerResultActivity;
import image.to.text.ocr.activity.UpgradePremiumActivity;
import image.to.text.ocr.application.MyApplication;
import image.to.text.ocr.helper.AdManager;
import image.to.text.ocr.helper.AppConfig;
import image.to.text.ocr.helper.ScanStorage;
import image.to.text.ocr.view.cameraview.CameraView;
import image.to.text.ocr.view.cameraview.FlashMode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestApp.DecodingMediaStore.class)
public class ScannerScreenTest {

    /**
     * Runs before each test. Robolectric gives each test a fresh application, but static fields
     * such as AdManager's instance persist, so that one is cleared by reflection to drop AdManager
     * state left by an earlier test.
     */
    @Before
    public void offline() throws Exception {
        TestApp.startHost();
        // Every test starts offline; the tests that need an ad load go online only around that
        // load.
        TestApp.setOffline();
        StandInAdNetwork.takeFill();
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * With no URI extra the activity opens on the camera; setup runs create, start and resume, and
     * idle then runs what those steps posted to the main looper.
     */
    private ScannerActivity startCamera() {
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The image arrives as the "URI" string extra. The controller is returned rather than the
     * activity so that a test can recreate it.
     */
    private ActivityController<ScannerActivity> startWithImage(Uri uri) {
        Intent intent = new Intent(TestApp.context(), ScannerActivity.class).putExtra("URI", uri.toString());
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static Uri imageFile(Bitmap bitmap, String name) throws Exception {
        return Uri.fromFile(TestApp.savePng(bitmap, name));
    }

    /**
     * Gives null when no drawable is set, which tests use to tell that no image was taken; a set
     * drawable is assumed to be a BitmapDrawable, or the cast throws.
     */
    private static Bitmap preview(Activity activity) {
        ImageView preview = activity.findViewById(R.id.preview_image);
        return preview.getDrawable() == null ? null : ((BitmapDrawable) preview.getDrawable()).getBitmap();
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Called before startCamera, so the activity meets this count when it starts.
     */
    private static void setScanCount(long count) {
        AppSession.refresh();
        MyApplication.putSetting("scan_count", count);
    }

    @Test
    public void captureShowsThePictureAndFlashSwitchesIconAndMode() {
        ScannerActivity activity = startCamera();
        ImageView flashIcon = activity.findViewById(R.id.flash_button);
        CameraView camera = activity.findViewById(R.id.camera_view);
        // getCreatedFromResId gives the resource the drawable came from, so the icon is checked by
        // resource rather than by pixels.
        assertEquals(R.mipmap.ic_flash_off, shadowOf(flashIcon.getDrawable()).getCreatedFromResId());

        click(activity, R.id.flash_btn);
        assertEquals(R.mipmap.ic_flash_on, shadowOf(flashIcon.getDrawable()).getCreatedFromResId());
        // One click on the flash button both swaps the icon and sets the camera's flash mode to
        // ON.
        assertEquals(FlashMode.ON, camera.getFlash());

        // Here done_erase_btn takes the picture: the camera view hides, and the preview shows with
        // the scan controls.
        click(activity, R.id.done_erase_btn);
        assertFalse(visible(activity, R.id.camera_view));
        assertTrue(visible(activity, R.id.preview_layout) && visible(activity, R.id.scan_controls));
        // The picture taken is as wide as the camera view, so capture keeps the view's size.
        assertEquals(camera.getWidth(), preview(activity).getWidth());
    }

    @Test
    public void galleryPickAndUriExtraShowTheImage() throws Exception {
        ScannerActivity activity = startCamera();
        click(activity, R.id.reset_btn);
        // reset_btn opens the gallery for a result. The started ACTION_PICK intent is popped here,
        // and its answer is fed back by receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri uri = imageFile(TestApp.textImage("picked"), "picked.png");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        // 640 is the width textImage always gives, and the preview keeps it unscaled.
        assertEquals(640, preview(activity).getWidth());
        assertTrue(visible(activity, R.id.preview_layout));

        ScannerActivity fromExtra = startWithImage(uri).get();
        assertEquals(640, preview(fromExtra).getWidth());
        // An image given through the extra opens straight on the preview, with the camera controls
        // hidden.
        assertFalse(visible(fromExtra, R.id.camera_controls));
    }

    @Test
    public void loadedImagesAreTurnedByExifAndDownscaled() throws Exception {
        File jpeg = new File(TestApp.context().getFilesDir(), "turned.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(jpeg)) {
            // A blank 200 x 100 JPEG whose EXIF then says it must be turned by 90 degrees.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap turned = preview(startWithImage(Uri.fromFile(jpeg)).get());
        // Turned by 90 degrees, the 200 x 100 image shows as 100 wide and 200 high, so the
        // activity applies the EXIF orientation.
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());

        // Each pair is a source width and the preview width expected for it; the last pair shows
        // that an image 1500 wide is left at its size.
        int[][] sizes = {{4032, 1928}, {6000, 3000}, {1500, 1500}};
        for (int[] size : sizes) {
            // A height of 8 keeps each bitmap small and far from any height limit, so only the
            // width drives the scale.
            Uri uri = imageFile(Bitmap.createBitmap(size[0], 8, Bitmap.Config.ARGB_8888), "wide" + size[0] + ".png");
            assertEquals(size[1], preview(startWithImage(uri).get()).getWidth());
        }
    }

    @Test
    public void cropOpensTheCropperAndItsResultReplacesOnlyTheCroppedImage() throws Exception {
        ScannerActivity activity = startWithImage(imageFile(TestApp.textImage("crop me"), "crop.png")).get();
        click(activity, R.id.edit_btn);
        // edit_btn starts the cropper for a result. Building CropImageActivity from that same
        // intent and finding that it is not finishing shows that the intent carries what the
        // cropper needs to start.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertFalse(cropper.isFinishing());

        Uri cropped = imageFile(Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888), "cropped.png");
        // The result carries the 50 x 40 cropped file as its content URI and no error.
        CropImage.ActivityResult result = new CropImage.ActivityResult(null, cropped, null, new float[0], new android.graphics.Rect(), 0, new android.graphics.Rect(), 1);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
        idle();
        assertEquals(50, preview(activity).getWidth());

        click(activity, R.id.edit_btn);
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A second crop starts from the source in the intent's bundle, which is still the 640-wide
        // original: a crop result replaces the shown image but not the source.
        Uri source = again.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE).getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        // This getBitmap goes through DecodingMediaStore, so it returns the file's real width
        // instead of Robolectric's fixed 100 x 100.
        assertEquals(640, android.provider.MediaStore.Images.Media.getBitmap(activity.getContentResolver(), source).getWidth());
    }

    @Test
    public void cropErrorsToastUnlessCancelled() throws Exception {
        ScannerActivity activity = startWithImage(imageFile(TestApp.textImage("crop me"), "crop.png")).get();
        // handleCropResult is private and takes the library's CropResult; an ActivityResult is
        // passed in its place, and the reflective call accepts it.
        Method handle = ScannerActivity.class.getDeclaredMethod("handleCropResult", com.canhub.cropper.CropImageView.CropResult.class);
        handle.setAccessible(true);

        // The two results differ only in the error message. With "crop cancelled by user" no toast
        // is shown, while "out of memory" is toasted word for word.
        handle.invoke(activity, new CropImage.ActivityResult(null, null, new Exception("crop cancelled by user"), new float[0], new android.graphics.Rect(), 0, new android.graphics.Rect(), 1));
        assertNull(ShadowToast.getLatestToast());

        handle.invoke(activity, new CropImage.ActivityResult(null, null, new Exception("out of memory"), new float[0], new android.graphics.Rect(), 0, new android.graphics.Rect(), 1));
        assertEquals("out of memory", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanRecognizesSavesAndOpensTheResult() throws Exception {
        ScannerActivity activity = startWithImage(imageFile(TestApp.textImage("Hello World"), "hello.png")).get();

        // The scan counts at once: the progress layout shows, and the session's count is 1 before
        // recognition has finished.
        click(activity, R.id.scan_fab);
        assertTrue(visible(activity, R.id.progress_layout));
        assertEquals(1, AppSession.getInstance().getScanCount());
        // With the network offline from setup, the upgrade screen opens with a close delay of 2
        // seconds. getNextStartedActivity removes it from the queue, which leaves the result
        // screen next.
        Intent premium = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpgradePremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals(2, premium.getIntExtra("close-delayed-seconds", 0));

        // Recognition runs off the main thread, so the looper is pumped until the activity
        // finishes itself.
        waitFor(activity::isFinishing);
        assertEquals(ScannerResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The recognized text and an image file that exists on disk are both kept as the newest
        // saved scan.
        assertEquals("Hello World", ScanStorage.getInstance().getLastResult().getText());
        assertTrue(new File(ScanStorage.getInstance().getLastResult().getImagePath()).exists());
    }

    @Test
    public void scanOfAnImageWithoutTextToastsAndReturnsToThePreview() throws Exception {
        // A plain white 300 x 200 image, in which nothing can be recognized.
        Bitmap blank = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(android.graphics.Color.WHITE);
        ScannerActivity activity = startWithImage(imageFile(blank, "blank.png")).get();

        click(activity, R.id.scan_fab);
        // The failure comes back asynchronously as a toast. The test then finds the progress
        // hidden, the scan controls back and nothing saved.
        waitFor(() -> "No text recognized".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(visible(activity, R.id.progress_layout));
        assertTrue(visible(activity, R.id.scan_controls));
        assertNull(ScanStorage.getInstance().getLastResult());
    }

    @Test
    public void linesAreJoinedAndABlockWithoutLinesGivesItsText() throws Exception {
        ScannerActivity activity = startWithImage(imageFile(TestApp.textImage("x"), "x.png")).get();
        Text text = new Text("", Arrays.asList(
                new Text.TextBlock("Hello World", Arrays.asList(new Text.Line("Hello"), new Text.Line("World"))),
                new Text.TextBlock("Bye", Collections.emptyList())));
        // onRecognitionSuccess is private. Calling it with a built Text skips the recognizer, so
        // the joining rule is tested on exact input.
        Method success = ScannerActivity.class.getDeclaredMethod("onRecognitionSuccess", Text.class);
        success.setAccessible(true);

        success.invoke(activity, text);
        waitFor(activity::isFinishing);
        // A block's lines win over its own text. The first block gives "Hello" and "World" rather
        // than "Hello World", the second has no lines and so gives "Bye", and all three are joined
        // with newlines.
        assertEquals("Hello\nWorld\nBye", ScanStorage.getInstance().getLastResult().getText());
    }

    @Test
    public void atTheLimitCaptureAndGalleryAskToUpgradeAndUpgradeOpensPremium() {
        // With the count one below the limit, capture still goes ahead with no dialog; the check
        // stops the user only once the count reaches the limit.
        setScanCount(AppConfig.getInstance().getScanLimit() - 1);
        ScannerActivity activity = startCamera();
        click(activity, R.id.done_erase_btn);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(preview(activity));

        setScanCount(AppConfig.getInstance().getScanLimit());
        activity = startCamera();
        // At the limit even the gallery button is stopped: the dialog names the limit, and no pick
        // intent is started.
        click(activity, R.id.reset_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.upgrade_to_unlock, AppConfig.getInstance().getScanLimit()), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The negative button, labelled with the upgrade text, opens the premium screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.upgrade), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(UpgradePremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWatchedRewardedVideoLiftsTheLimit() {
        // The count is at the limit, the network is online and the next ad load is set to fill.
        setScanCount(AppConfig.getInstance().getScanLimit());
        ScannerActivity activity = startCamera();
        TestApp.setOnline();
        StandInAdNetwork.fillNextLoad();
        // The first blocked capture's dialog is only dismissed; the watch-video offer is checked
        // on the second attempt.
        click(activity, R.id.done_erase_btn);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        click(activity, R.id.done_erase_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.watch_video), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Pressing watch video sets the count back to 0 within this idle, after which capture
        // works again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, AppSession.getInstance().getScanCount());

        click(activity, R.id.done_erase_btn);
        assertNotNull(preview(activity));
    }

    @Test
    public void aNewDayStartsANewCount() {
        setScanCount(AppConfig.getInstance().getScanLimit());
        // A stored scan day unlike today makes the activity count from 0 again when it starts,
        // even though the count was at the limit.
        MyApplication.putSetting("scan_day", "2000-01-01");

        startCamera();

        assertEquals(0, AppSession.getInstance().getScanCount());
    }

    @Test
    public void afterAScanALoadedInterstitialShowsInsteadOfPremium() throws Exception {
        ScannerActivity activity = startWithImage(imageFile(TestApp.textImage("ad"), "ad.png")).get();
        TestApp.setOnline();
        StandInAdNetwork.fillNextLoad();
        // The return value is dropped. This call and the idle after it get an interstitial loaded
        // while online, and the network goes offline again before the scan.
        AdManager.getInstance().isInterstitialLoaded();
        idle();
        TestApp.setOffline();

        click(activity, R.id.scan_fab);

        // The scan used up the loaded interstitial, and the screen that opens next, if any, is not
        // the upgrade screen.
        assertFalse(AdManager.getInstance().isInterstitialLoaded());
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertTrue(next == null || !UpgradePremiumActivity.class.getName().equals(next.getComponent().getClassName()));
        // The test still waits until the activity finishes itself after the scan.
        waitFor(activity::isFinishing);
    }

    @Test
    public void backLeavesExceptDuringAScanAndARecreateKeepsTheImages() throws Exception {
        ActivityController<ScannerActivity> controller = startWithImage(imageFile(TestApp.textImage("keep"), "keep.png"));
        // Recreate runs a full destroy and create; the 640-wide image and its preview survive it.
        controller.recreate();
        idle();
        ScannerActivity activity = controller.get();
        assertEquals(640, preview(activity).getWidth());
        assertTrue(visible(activity, R.id.preview_layout));

        // The progress layout is set by hand to stand for a running scan. While it shows, back is
        // ignored; once it is gone, back finishes the activity.
        activity.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.progress_layout).setVisibility(View.GONE);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
