/*
 * Resolves a file or content uri to a filesystem path for callers that need one.
 */
package image.to.text.ocr.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {

    /**
     * The file path behind the uri: a file uri's own path, or the data column of a content uri.
     * Null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        if ("content".equals(uri.getScheme())) {
            // Only the DATA column is requested; try-with-resources closes the cursor, and the
            // null check below is needed because query can return null.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex gives -1 when the column is absent; a thrown query error is
                    // printed and also falls through to null.
                    if (index >= 0)
                        return cursor.getString(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
