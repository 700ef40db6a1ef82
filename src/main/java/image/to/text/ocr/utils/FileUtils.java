/*
 * Writes a byte array to a named file in internal storage and hands back that File.
 */
package image.to.text.ocr.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bytes to a file of that name in the app's files folder, replacing an older one.
     * A failed write is logged.
     */
    public static File saveToFile(Context context, byte[] data, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even after a failed write, so it may be missing or hold only part
        // of the data.
        return file;
    }
}
