/*
 * Stand-in for the camera device, which a desktop JVM does not have: a plain view whose capture
 * delivers a JPEG frame of what the view shows, at the view's size, to the listeners.
 */
package image.to.text.ocr.view.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Both capture methods draw the view into an at-least-1×1 bitmap and post its JPEG to a copy of
 * the listener list; they do nothing unless start() has run, and flash never alters the frame.
 */
public class CameraView extends View {
    private final List<CameraListener> listeners = new ArrayList<>();
    private FlashMode flash = FlashMode.OFF;
    private boolean started = false;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void setFlash(FlashMode flash) {
        this.flash = flash;
    }

    public FlashMode getFlash() {
        return flash;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        started = false;
        listeners.clear();
    }

    public void capturePicture() {
        capture();
    }

    public void captureSnapshot() {
        capture();
    }

    private void capture() {
        if (!started)
            return;
        Bitmap frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(frame));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] picture = out.toByteArray();
        post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners))
                listener.onPictureTaken(picture);
        });
    }
}
