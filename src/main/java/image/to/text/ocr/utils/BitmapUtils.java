/*
 * Helpers that turn a bitmap upright from its file's EXIF tag and scale it to a given longest
 * side.
 */
package image.to.text.ocr.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

    /**
     * Turns the bitmap upright as the EXIF orientation of the file at path says.
     */
    public static Bitmap rotateByExif(Bitmap bitmap, String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                // Normal, undefined and the mirrored orientations land here, so the same bitmap
                // comes back unrotated.
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Example: a 400×300 bitmap tagged ROTATE_90 comes back 300×400, and filtering smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales the bitmap so that its longer side is maxSize, keeping its proportions.
     */
    public static Bitmap resize(Bitmap bitmap, int maxSize) {
        // Example: 4000×3000 with maxSize 1000 gives a ratio of 0.25 and 1000×750; a 500×250
        // bitmap is enlarged to 1000×500.
        float ratio = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The floor of 1 keeps very thin images valid: 5000×2 at maxSize 1000 rounds 0.4 to 0,
        // which is raised to 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
