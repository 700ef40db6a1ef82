/*
 * Helpers that the Robolectric tests share, all working on the one Robolectric application. They
 * draw readable text images, save bitmaps as PNG files in the application's files folder and
 * record scans in ScanStorage. They also switch the shadowed network on and off and run the main
 * looper until posted work is done. DecodingMediaStore shadows MediaStore's getBitmap so that
 * loaded images keep their real size, and savedSettings reads back what MyApplication wrote.
 */
package image.to.text.ocr;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import image.to.text.ocr.application.MyApplication;
import image.to.text.ocr.helper.ScanStorage;
import image.to.text.ocr.model.ScanItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import kotlin.io.FilesKt;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the tests share: the host's part of the start, saved scans, the network and waiting.
 */
public final class TestApp {
    private TestApp() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void startHost() {
        // Sets up the lifecycle-process initializer provider under its authority;
        // ScannerScreenTest does this first in its setup, before any activity is built.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "image.to.text.ocr.lifecycle-process");
    }

    public static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, code that asks the ConnectivityManager sees the device as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static void setOnline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, which reads as online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * An image with the given lines of black text on white, large enough to read.
     */
    public static Bitmap textImage(String... lines) {
        // Always 640 wide, and 80 pixels high plus 70 per line; one line gives 640 x 150.
        Bitmap bitmap = Bitmap.createBitmap(640, 80 + 70 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        for (int i = 0; i < lines.length; i++)
            canvas.drawText(lines[i], 40, 90 + 70 * i, paint);
        return bitmap;
    }

    public static File savePng(Bitmap bitmap, String name) throws IOException {
        File file = new File(context().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored and the file decodes to the same
            // pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A scan as the scanner saves it: its image file and text, stored as the newest.
     */
    public static ScanItem saveScan(String text) throws IOException {
        // Spaces become underscores in the file name, so two scans with the same text share one
        // file, and the later one overwrites it.
        File file = savePng(textImage(text), text.replace(' ', '_') + ".png");
        ScanItem item = new ScanItem(file.getPath(), text);
        ScanStorage.getInstance().add(item);
        return item;
    }

    /**
     * Robolectric answers MediaStore's getBitmap with a blank 100 x 100 bitmap; this decodes the
     * image as the framework does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Reading through the resolver serves both file and content URIs; for data it cannot
            // decode, decodeStream returns null rather than throwing.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * The settings as MyApplication last wrote them to db.json.
     */
    public static JSONObject savedSettings() throws Exception {
        // Reads the whole database file as UTF-8 and parses it as one JSON object.
        return new JSONObject(FilesKt.readText(new File(MyApplication.getInstance().getDatabasePath()), StandardCharsets.UTF_8));
    }

    public static void idle() {
        // Runs the tasks posted to the main looper that are due by its current clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads finish.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 seconds of wall time. The condition is checked after each idle, so
        // results that other threads post back are delivered before the check. It is also checked
        // before the deadline, so a success at the last moment still passes.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // The 20 ms sleep lets the other threads make progress between polls.
            Thread.sleep(20);
        }
    }
}
