/*
 * Lets the user take a photo with an in-app camera, or receive an image by URI or from the
 * gallery, optionally crop it, and turn it into text. Recognition goes to the Cloud Vision API
 * when ConnectivityReceiver reports a connection, and to on-device ML Kit otherwise or when the
 * cloud call returns nothing. Both paths join the detected text, save it with a JPEG of the
 * cropped bitmap as a ScanItem, and then open ScannerResultActivity. The fields showCamera,
 * originalBitmap and croppedBitmap decide what refreshUi shows and what gets scanned, and they
 * survive recreation through temp files named in the saved bundle. A scan quota guards capturing
 * and picking, and non-premium users see an interstitial or the upgrade screen when a scan starts.
 */
package image.to.text.ocr.activity;

import image.to.text.ocr.helper.AppSession;
import image.to.text.ocr.helper.DialogBuilder;
import image.to.text.ocr.helper.PremiumHelper;
import image.to.text.ocr.helper.AppConfig;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import image.to.text.ocr.helper.AdManager;

import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.vision.v1.Vision;
import com.google.api.services.vision.v1.VisionRequest;
import com.google.api.services.vision.v1.VisionRequestInitializer;
import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesRequest;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.api.services.vision.v1.model.EntityAnnotation;
import com.google.api.services.vision.v1.model.Feature;
import com.google.api.services.vision.v1.model.Image;

import androidx.activity.result.ActivityResultLauncher;

import image.to.text.ocr.model.ScanItem;

import com.google.api.client.http.javanet.NetHttpTransport;

import image.to.text.ocr.utils.AnalyticsLogger;
import image.to.text.ocr.utils.AppLogger;
import image.to.text.ocr.utils.BitmapUtils;
import image.to.text.ocr.utils.FileUtils;
import image.to.text.ocr.helper.ScanStorage;
import image.to.text.ocr.utils.SignatureUtils;
import image.to.text.ocr.utils.UriUtils;

import image.to.text.ocr.R;
import image.to.text.ocr.utils.ConnectivityReceiver;
import image.to.text.ocr.view.cameraview.CameraListener;
import image.to.text.ocr.view.cameraview.FlashMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import com.google.mlkit.vision.common.InputImage;

import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;

import image.to.text.ocr.databinding.ActivityScannerBinding;

public class ScannerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The uncropped source image, which cropImage always starts from. croppedBitmap is what gets
     * previewed, scanned and saved; after a capture, a pick or a launch with a URI, both fields
     * reference the same bitmap.
     */
    private Bitmap originalBitmap = null;
    private Bitmap croppedBitmap = null;
    private ActivityScannerBinding binding;
    private boolean showCamera = true;
    private boolean flashOn = false;
    /**
     * True only between onResume starting the camera and the next capture or pause. takePicture
     * uses it to ignore taps while no preview runs and to block a second capture before the first
     * returns.
     */
    private boolean cameraPreviewRunning = false;
    /**
     * The cloud request in flight. onBackPressed cancels it, and startCloudVision cancels any
     * earlier one before starting a new one.
     */
    private CloudVisionTask visionTask = null;
    /**
     * Set on the save thread to the ScanItem just added to ScanStorage.
     */
    private ScanItem pendingScan = null;
    private boolean resumed = false; // whether the activity is currently resumed
    /**
     * Set when a scan is saved while the activity is paused, so onResume opens the result screen.
     * It is kept in the bundle so it survives recreation.
     */
    private boolean needStartResultActivity = false;
    /**
     * True from startRecognition until a recognition path reports back. It is saved in the bundle,
     * and onCreate restarts recognition when it was true.
     */
    private boolean isScanning = false;

    /**
     * Registered during field initialisation because AndroidX requires launchers to be registered
     * before the activity is started; crop results arrive in handleCropResult.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropLauncher = registerForActivityResult(new CropImageContract(),
            this::handleCropResult
    );




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityScannerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mainLayout = binding.mainLayout;


        // Restore path: when the preview was showing, both bitmaps are reloaded from the temp
        // files written by onSaveInstanceState, the original first without touching croppedBitmap,
        // then the cropped one. If either URI is missing, the camera is shown instead.
        if (savedInstanceState != null) {
            needStartResultActivity = savedInstanceState.getBoolean("needStartResultActivity");
            isScanning = savedInstanceState.getBoolean("isScanning");
            showCamera = savedInstanceState.getBoolean("enableShowCamera");
            if (!showCamera) {
                String uriOriginal = savedInstanceState.getString("originalUriString");
                String uriCropped = savedInstanceState.getString("croppedUriString");
                if (uriOriginal != null && uriCropped != null) {
                    loadImage(Uri.parse(uriOriginal), false);
                    loadCroppedBitmap(Uri.parse(uriCropped));
                } else {
                    showCamera = true;
                }

            }
        } else {

            try {
                Bundle extras = getIntent().getExtras();
                // A launch with a URI extra goes straight to the preview, with that image as both
                // original and cropped bitmap.
                if (extras != null && extras.containsKey("URI")) {
                    showCamera = false;
                    Uri imageUri = Uri.parse(extras.getString("URI"));
                    loadImage(imageUri, true);
                    // An image that cannot be decoded leaves the camera on, as on a restore.
                    showCamera = croppedBitmap == null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        refreshUi();

        // The picture listener is added only here, and showCamera never becomes true again after
        // onCreate, so later switches to the preview need no camera setup.
        if (showCamera) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            addPictureListener();
            updateFlashIcon();
        }

        // Recreated during a scan: recognition restarts without ads, using the restored
        // croppedBitmap. startRecognition does nothing if that bitmap failed to load.
        if (isScanning)
            startRecognition(false);

    }

    /**
     * Decodes through MediaStore, falling back to ImageDecoder on API 28 and above when that
     * returns null, then rotates by EXIF when the URI maps to a file path. Any exception is
     * printed and ends the method, so croppedBitmap and the preview change only on success and
     * only when loadCroppedPic is true.
     */
    private void loadImage(Uri imageUri, boolean loadCroppedPic) {

        try {
            originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            String uriPath = UriUtils.getPath(getApplicationContext(), imageUri);
            if (originalBitmap == null && Build.VERSION.SDK_INT >= 28) {
                ImageDecoder.Source source = ImageDecoder.createSource(this.getContentResolver(), imageUri);
                originalBitmap = ImageDecoder.decodeBitmap(source);
            }
            if (uriPath != null) {
                try {
                    // A failed rotation keeps the unrotated bitmap, and loading continues.
                    originalBitmap = BitmapUtils.rotateByExif(originalBitmap, uriPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The longer side picks the target passed to BitmapUtils.resize. A 4000x3000 photo
            // gives 4000, above 1928, so the target is 1928; a 6000x4000 photo exceeds 5500 and
            // gets 3000; a 1600x1200 photo is kept as is.
            int size = Math.max(originalBitmap.getWidth(), originalBitmap.getHeight());
            if (size > 1928) {
                int newSize = 1928;
                if (size > 5500)
                    newSize = 3000;

                originalBitmap = BitmapUtils.resize(originalBitmap, newSize);
            }

            if (loadCroppedPic) {
                croppedBitmap = originalBitmap;
                binding.previewImage.setImageBitmap(croppedBitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the saved cropped image on restore. Unlike loadImage it applies no size limit, and a
     * failed EXIF rotation ends the load after croppedBitmap is set but before the preview shows
     * it.
     */
    private void loadCroppedBitmap(Uri imageUri) {
        try {
            croppedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            String uriPath = UriUtils.getPath(getApplicationContext(), imageUri);
            if (uriPath != null) {
                croppedBitmap = BitmapUtils.rotateByExif(croppedBitmap, uriPath);

            }
            binding.previewImage.setImageBitmap(croppedBitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCropResult(
        CropImageView.CropResult cropResult
    ) {

        // Success replaces only croppedBitmap through loadCapturedImage, so a later edit starts
        // again from the uncropped original. Failures that carry an error go to showError.
        if (cropResult.isSuccessful()) {

                Uri imageUri = cropResult.getUriContent();
            loadCapturedImage(imageUri);

        } else {
            Exception exception = cropResult.getError();
            if (exception != null) {
                showError(exception);
            }
        }
    }

    /**
     * Gallery result from BaseActivity. The preview is shown only when decoding produced a bitmap;
     * otherwise the camera stays.
     */
    @Override
    protected void onImagePicked(Uri imageUri) {
        loadImage(imageUri, true);
        showCamera = croppedBitmap == null;
        refreshUi();
    }

    @Override
    public void onBackPressed() {

        // While the progress layout shows, back cancels a pending cloud request and restores the
        // preview. If visionTask is null, back is ignored while the progress shows. A cancelled
        // AsyncTask skips onPostExecute, so its response is dropped.
        if (binding.progressLayout.getVisibility() == View.VISIBLE) {
            if (visionTask != null) {
                visionTask.cancel(true);
                refreshUi();
            }
        } else {
            finish();
        }
    }

    private void saveTextInBackground(final String text) {
        // Compressing and writing the file happen off the UI thread. The result is posted back to
        // the UI thread by saveScanAndOpenResult.
        new Thread(() -> saveScanAndOpenResult(text)).start();
    }

    /**
     * Runs on a background thread. The finally block opens the result screen once the scan is
     * saved, and otherwise reports the failure. If the activity is paused, opening the result
     * screen is deferred to onResume through needStartResultActivity; the flag is read and set on
     * the UI thread only.
     */
    private void saveScanAndOpenResult(String text) {
        ByteArrayOutputStream bos = null;
        boolean saved = false;
        try {
            bos = new ByteArrayOutputStream();
            // Stored at JPEG quality 70 under a random UUID name, so each scan gets its own file.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            byte[] bitmapData = bos.toByteArray();
            File file = FileUtils.saveToFile(getApplicationContext(),
                    bitmapData, UUID.randomUUID().toString() + ".png");
            pendingScan = new ScanItem(file.getPath(), text);
            ScanStorage.getInstance().add(pendingScan);
            saved = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (!saved) {
                    runOnUiThread(this::onScanFailed);
                } else {
                    runOnUiThread(() -> {
                        if (resumed) {
                            openResultActivity();
                        } else {
                            needStartResultActivity = true;
                        }
                    });
                }
            }catch (Exception e) {
                // If posting to the UI thread itself throws, the UI is reset so the progress
                // layout is hidden.
                runOnUiThread(this::refreshUi);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {

        // done_erase_btn captures and reset_btn opens the gallery, both only after checkQuota
        // passes. scan_fab starts recognition with ads enabled.
        int viewId = view.getId();

        if (viewId == R.id.back_btn) {
            finish();
        } else if (viewId == R.id.done_erase_btn ) {
            if (checkQuota())
                takePicture();
        }  else if (viewId == R.id.reset_btn) {
            if (checkQuota())
                pickImageFromGallery();

        } else if (viewId == R.id.flash_btn ) {
            toggleFlash();
        } else if (viewId == R.id.edit_btn) {
            cropImage();
        } else if (viewId == R.id.scan_fab) {
            startRecognition(true);
        }
    }

    private void cropImage() {
        // Nothing happens before an image is loaded. The original is written to temp.png, the same
        // file onSaveInstanceState uses for the original, and its file URI goes to the cropper
        // with default options.
        if (originalBitmap != null) {


            try {
                Uri uri = saveTempUri(originalBitmap, "temp.png");
                cropLauncher.launch(new CropImageContractOptions(uri, new CropImageOptions()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The local flash state also decides the capture method in takePicture.
     */
    private void toggleFlash() {
        flashOn = !flashOn;
        updateFlashIcon();
        binding.cameraView.setFlash(flashOn ? FlashMode.ON : FlashMode.OFF);
    }

    private void updateFlashIcon() {
        binding.flashButton.setImageResource(flashOn
                ? R.mipmap.ic_flash_on
                : R.mipmap.ic_flash_off);
    }

    /**
     * Nothing happens until croppedBitmap exists. The scan count rises as soon as recognition
     * starts, whatever its outcome.
     */
    private void startRecognition(boolean checkAds) {

        if (croppedBitmap != null) {

            isScanning = true;
            showProgress();

            if (ConnectivityReceiver.isConnected())
                startCloudVision();
            else
                startOfflineRecognition();


            AppSession.increaseScanCount();

            // Ads or the upgrade screen appear only for non-premium users and only when checkAds
            // is true, which a restored scan passes as false. A loaded interstitial takes
            // precedence; without one the upgrade screen opens.
            if (!PremiumHelper.getInstance().isPremium() && checkAds) {
                if (AdManager.getInstance().isInterstitialLoaded()) {
                    AnalyticsLogger.logEvent("z_request_to_show_inter_admob");
                    AdManager.getInstance().showInterstitial(ScannerActivity.this, true, null);
                } else {
                    AnalyticsLogger.logEvent("z_request_to_show_upgrade_screen");
                    openUpgradePremium(false, 2);
                }
            }
        }
    }

    //cloud vision

    private void startCloudVision() {

        // Only one cloud request is kept. An earlier one is cancelled so its result cannot arrive
        // after this one's.
        if(visionTask != null) {
            visionTask.cancel(true);
            visionTask = null;
        }
        try {

            visionTask = new CloudVisionTask(ScannerActivity.this, createVisionAnnotate());

            visionTask.execute();
            AnalyticsLogger.logEvent("z_cloudvision_request");
        } catch (Exception e) {
            e.printStackTrace();
            startOfflineRecognition();
        }

    }



    /**
     * Builds a ready-to-execute batch request holding one image with a TEXT_DETECTION feature
     * capped at 10 results. The image is encoded here, on the caller's thread, before the task
     * runs.
     */
    private Vision.Images.Annotate createVisionAnnotate() throws IOException {
        String CLOUD_API_KEY = "YOUR_API_KEY";

        NetHttpTransport httpTransport = new NetHttpTransport();
        JsonFactory jsonFactory = GsonFactory.getDefaultInstance();

        // Runs when the client prepares each request and adds the app's package name and
        // signing-certificate signature as headers next to the key.
        VisionRequestInitializer requestInitializer = new VisionRequestInitializer(CLOUD_API_KEY) {
            @Override
            protected void initializeVisionRequest(VisionRequest<?> visionRequest) throws IOException {
                super.initializeVisionRequest(visionRequest);
                final String packageName = getPackageName();
                visionRequest.getRequestHeaders().set("X-Android-Package", packageName);
                String sig = SignatureUtils.getSignature(getPackageManager(), packageName);
                visionRequest.getRequestHeaders().set("X-Android-Cert", sig);
            }
        };

        Vision.Builder builder = new Vision.Builder(httpTransport, jsonFactory, null);
        builder.setVisionRequestInitializer(requestInitializer);

        Vision vision = builder.build();
        BatchAnnotateImagesRequest batchAnnotateImagesRequest = new BatchAnnotateImagesRequest();
        batchAnnotateImagesRequest.setRequests(new ArrayList<AnnotateImageRequest>() {{
            AnnotateImageRequest annotateImageRequest = new AnnotateImageRequest();
            annotateImageRequest.setImage(buildImageContent());
            annotateImageRequest.setFeatures(new ArrayList<Feature>() {{
                Feature textDetection = new Feature();
                textDetection.setType("TEXT_DETECTION");
                textDetection.setMaxResults(10);
                add(textDetection);
            }});
            add(annotateImageRequest);
        }});

        Vision.Images.Annotate annotateRequest = vision.images().annotate(batchAnnotateImagesRequest);
        annotateRequest.setDisableGZipContent(true);

        return annotateRequest;

    }

    /**
     * An image whose longer side is above 1024 px goes to BitmapUtils.resize with 1024, or with
     * 2048 from 3000 px up. A 1928 px side gives 1024 and a 3000 px side gives 2048, while an 800
     * px side is sent unscaled. The result is JPEG at quality 90, base64-encoded by encodeContent.
     */
    private Image buildImageContent() {

        Image base64EncodedImage = new Image();
        // encode croppedBitmap into Base64
        Bitmap imageToUpload;

        int size = Math.max(croppedBitmap.getWidth(), croppedBitmap.getHeight());
        if (size > 1024) {
            int newSize = 1024;
            if (size >= 3000)
                newSize = 2048;
            imageToUpload = BitmapUtils.resize(croppedBitmap, newSize);

        } else {
            imageToUpload = croppedBitmap;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        imageToUpload.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();

        base64EncodedImage.encodeContent(imageBytes);
        return base64EncodedImage;
    }

    /**
     * Holds the activity only weakly so a pending request does not keep a destroyed activity
     * alive. Results are dropped when the activity is gone or finishing.
     */
    private static class CloudVisionTask extends AsyncTask<Void, Void, BatchAnnotateImagesResponse> {

        private final WeakReference<ScannerActivity> activityRef;
        private final Vision.Images.Annotate annotateRequest;

        CloudVisionTask(ScannerActivity activity, Vision.Images.Annotate annotateRequest) {
            activityRef = new WeakReference<>(activity);
            this.annotateRequest = annotateRequest;
        }

        @Override
        protected BatchAnnotateImagesResponse doInBackground(Void... params) {
            // API and I/O errors are only logged and produce a null result, which onPostExecute
            // turns into the offline fallback.
            BatchAnnotateImagesResponse result = null;
            try {
                AppLogger.debug("TextScanner", "created Cloud Vision request object, sending request");
                result = annotateRequest.execute();
            } catch (GoogleJsonResponseException e) {
                AppLogger.debug("TextScanner", "failed to make API request because " + e.getDetails());
            } catch (IOException e) {
                AppLogger.debug("TextScanner", "failed to make API request because of other IOException " +
                        e.getMessage());
            }

            return result;
        }

        @Override
        protected void onPostExecute(BatchAnnotateImagesResponse response) {
            super.onPostExecute(response);
            ScannerActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            activity.isScanning = false;

            if (response != null) {
                AnalyticsLogger.logEvent("z_cloudvision_succeeded");
                activity.parseVisionResponse(response);
            } else {
                activity.startOfflineRecognition();
            }
        }
    }

    private void startOfflineRecognition() {
        // ML Kit is started from a new thread, and the listeners added in runOfflineOcr receive
        // the result.
        new Thread(this::runOfflineOcr).start();

    }

    private void runOfflineOcr() {


        // Rotation 0 tells ML Kit the bitmap is already upright.
        InputImage inputImage = InputImage.fromBitmap(croppedBitmap, 0);

        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                .process(inputImage)
                .addOnSuccessListener(this::onRecognitionSuccess)
                .addOnFailureListener(this::onRecognitionError);

    }

    /**
     * Any exception while parsing is reported on the UI thread through onScanFailed.
     */
    private void onRecognitionSuccess ( Text textAnnotation) {
        isScanning = false;
        try {
            parseTextAnnotation(textAnnotation);
        } catch (Exception e) {
            runOnUiThread(this::onScanFailed);
            e.printStackTrace();
        }
    }

    /**
     * Joins every line of every block with newlines and uses a block's own text when it has no
     * lines. Lines A and B in one block and C in another give A, B and C on three lines, with the
     * trailing newline trimmed. With no blocks it shows a toast and resets the UI instead of
     * saving.
     */
    private void parseTextAnnotation(Text textAnnotation) {

        isScanning = false;
        if (textAnnotation.getTextBlocks().size() > 0) {
            int count = textAnnotation.getTextBlocks().size();
            StringBuilder result = new StringBuilder();

            for (int i = 0; i < count; i++) {
                Text.TextBlock textBlock = textAnnotation.getTextBlocks().get(i);
                if (textBlock.getLines().size() > 0) {
                    for (Text.Line textLine : textBlock.getLines()) {
                        result.append(textLine.getText());
                        result.append("\n");
                    }
                } else {
                    result.append(textBlock.getText());
                    result.append("\n");
                }
            }
            String resultText = result.toString().trim();
            AppLogger.info("TextScanner", resultText);
            saveTextInBackground(resultText.trim());
        } else {

            Toast.makeText(ScannerActivity.this, "No text recognized", Toast.LENGTH_SHORT).show();

            refreshUi();
        }

    }


    /**
     * Failure only posts the UI reset and toast; no cloud retry follows.
     */
    private void onRecognitionError(Exception e) {
        isScanning = false;
        runOnUiThread(this::showRecognitionFailed);
        e.printStackTrace();
    }

    /**
     * Hides the progress layout and restores the preview controls before telling the user.
     */
    private void showRecognitionFailed() {
        refreshUi();
        Toast.makeText(ScannerActivity.this, "Text Recognition Failed", Toast.LENGTH_SHORT).show();
    }


    /**
     * The same reset and message as showRecognitionFailed, used when parsing or saving fails.
     */
    private void onScanFailed() {
        refreshUi();
        Toast.makeText(ScannerActivity.this, "Text Recognition Failed", Toast.LENGTH_SHORT).show();
    }



    /**
     * Reads only the first image's response. With TEXT_DETECTION the first annotation carries the
     * whole detected text, so only its description is saved. The size check requires at least one
     * more annotation after it, and anything less counts as no text.
     */
    private void parseVisionResponse(BatchAnnotateImagesResponse response) {

        isScanning = false;
        List<EntityAnnotation> textAnnotations = response.getResponses().get(0).getTextAnnotations();
        if (textAnnotations != null && textAnnotations.size() > 1) {

            try {

                String text = textAnnotations.get(0).getDescription();
                AppLogger.info("TextScanner", text);
                saveTextInBackground(text.trim());
            } catch (Exception e) {

                e.printStackTrace();

                refreshUi();

                Toast.makeText(ScannerActivity.this, "Text Recognition Failed", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(ScannerActivity.this, "No text recognized", Toast.LENGTH_SHORT).show();
            refreshUi();
        }
    }

    /**
     * Returns true while the scan count is below AppConfig's limit or the user is premium; with a
     * limit of 5, a count of 5 is already blocked. In the blocked case it shows a dialog and
     * returns false, so the caller skips the action. With a rewarded ad loaded, onPositive shows
     * it and onNegative opens the upgrade screen; without one, onPositive does nothing and
     * onNegative opens the upgrade screen.
     */
    private boolean checkQuota() {
        long usageCount = AppSession.getInstance().getScanCount();
        long quota = AppConfig.getInstance().getScanLimit();
        if (usageCount >= quota && !PremiumHelper.getInstance().isPremium()) {
            if (AdManager.getInstance().isRewardedLoaded()) {
                DialogBuilder.getInstance()
                        .show(ScannerActivity.this, null, getString(R.string.upgrade_or_watch_video_to_unlock, AppConfig.getInstance().getScanLimit()),
                                getString(R.string.upgrade),
                                getString(R.string.watch_video),
                                new DialogBuilder.DialogCallback() {
                                    @Override
                                    public void onPositive() {
                                        AdManager.getInstance().showRewarded(ScannerActivity.this);
                                    }

                                    @Override
                                    public void onNegative() {
                                        openUpgradePremium(false, 0);
                                    }
                                });
            } else {
                DialogBuilder.getInstance()
                        .show(this, null, getString(R.string.upgrade_to_unlock, AppConfig.getInstance().getScanLimit()),
                                getString(R.string.upgrade),
                                getString(R.string.cancel),
                                new DialogBuilder.DialogCallback() {
                                    @Override
                                    public void onPositive() {

                                    }

                                    @Override
                                    public void onNegative() {
                                        openUpgradePremium(false, 0);
                                    }
                                });
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Loads the cropper's output as the new croppedBitmap without EXIF rotation or resizing. A
     * decode exception leaves croppedBitmap unchanged and shows a toast without refreshing the UI.
     */
    private void loadCapturedImage(Uri imageUri) {
        try {
            showCamera = false;
            croppedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            if (croppedBitmap != null) {
                binding.previewImage.setImageBitmap(croppedBitmap);
            }
            refreshUi();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ScannerActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The camera stops first. Then the captured bytes are decoded with BitmapFactory and become
     * both the original and the cropped bitmap, with no EXIF rotation or size limit.
     */
    private void addPictureListener() {
        binding.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] picture) {
                super.onPictureTaken(picture);
                binding.cameraView.stop();
                showCamera = false;
                originalBitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);

                croppedBitmap = originalBitmap;
                binding.previewImage.setImageBitmap(croppedBitmap);
                refreshUi();
            }
        });
    }

    /**
     * Every call also hides the progress layout, so each recognition path ends its busy state
     * here. showCamera alone chooses between the camera controls and the preview with its edit and
     * scan controls.
     */
    private void refreshUi() {

        binding.cameraView.setVisibility(showCamera ? View.VISIBLE : View.GONE);
        binding.progressLayout.setVisibility(View.GONE);
        binding.cameraControls.setVisibility(showCamera ? View.VISIBLE : View.GONE);
        binding.editControls.setVisibility(showCamera ? View.GONE : View.VISIBLE);
        binding.scanControls.setVisibility(showCamera ? View.GONE : View.VISIBLE);
        binding.previewLayout.setVisibility(showCamera ? View.GONE : View.VISIBLE);
    }

    /**
     * Leaves camera and preview visibility unchanged; the next refreshUi undoes it.
     */
    private void showProgress() {
        binding.editControls.setVisibility(View.GONE);
        binding.scanControls.setVisibility(View.GONE);
        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.progressIndicator.show();
    }

    private void showError(Exception e) {
        // Errors without a message are ignored, as are those whose message contains cancelled.
        if (e.getMessage() != null) {
            if (!Objects.requireNonNull(e.getMessage()).contains("cancelled")) {
                Toast.makeText(ScannerActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 under the given file name and returns a file URI
     * for it.
     */
    private Uri saveTempUri(Bitmap bitmap, String filename) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] bitmapData = byteArrayOutputStream.toByteArray();

        File file = FileUtils.saveToFile(getApplicationContext(), bitmapData, filename);

        return Uri.fromFile(file);
    }

    /**
     * The camera is destroyed whether or not a picture was taken or loaded since.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.cameraView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera was started only when showCamera was true, so only then is it stopped.
        // Clearing resumed makes a save that finishes later defer the result screen to onResume.
        if (showCamera) {
            binding.cameraView.stop();
            cameraPreviewRunning = false;
        }
       resumed = false;
    }

    private void openResultActivity() {

        // Finishing here means back from the result screen does not return to the scanner.
        Intent intent = new Intent(ScannerActivity.this, ScannerResultActivity.class);
        startActivity(intent);
        finish();
    }

    private void takePicture() {
        // Clearing the flag before capturing stops repeated taps from capturing twice. With the
        // flash on, a full capture is taken; otherwise a preview snapshot is taken.
        if (cameraPreviewRunning) {
            cameraPreviewRunning = false;
            if (flashOn) {

                binding.cameraView.capturePicture();
            } else {

                binding.cameraView.captureSnapshot();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showCamera) {

            binding.cameraView.start();
            cameraPreviewRunning = true;
        }

        // A save that finished while paused opens the result screen now. The flag is cleared and
        // resumed set afterwards, so later saves open the result directly.
        if (needStartResultActivity) {
            openResultActivity();
        }

        AppSession.refresh();
        resumed = true;
        needStartResultActivity = false;
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match the ones read in onCreate. The bitmaps are written to temp.png and
        // temp1.png only while the preview shows both of them, and the Bundle stores only their
        // URIs.
        savedInstanceState.putBoolean("needStartResultActivity", needStartResultActivity);
        savedInstanceState.putBoolean("isScanning", isScanning);
        savedInstanceState.putBoolean("enableShowCamera", showCamera);

        if (originalBitmap != null && croppedBitmap != null && !showCamera) {

            Uri uriOriginal = saveTempUri(originalBitmap, "temp.png");
            Uri uriCropped = saveTempUri(croppedBitmap, "temp1.png");
            savedInstanceState.putString("originalUriString", uriOriginal.toString());
            savedInstanceState.putString("croppedUriString", uriCropped.toString());


        }
    }
}
