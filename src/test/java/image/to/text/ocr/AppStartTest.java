/*
 * Starts the app with no scans saved and checks that MainActivity shows its empty text, then draws
 * the whole window into a bitmap with native graphics and writes it out as a PNG.
 */
package image.to.text.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import image.to.text.ocr.activity.MainActivity;
import image.to.text.ocr.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as its host does it: MyApplication, the process lifecycle provider, then the
 * launcher. Its first screen is saved as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void appStartsOnTheHomeScreenWithItsEmptyText() throws Exception {
        // Robolectric must have created MyApplication from the manifest; otherwise everything
        // after would run on the wrong application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The lifecycle-process provider is registered before any activity is built, so the
        // process lifecycle is running when MainActivity starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "image.to.text.ocr.lifecycle-process");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper, so the list has settled before the empty text
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        TextView emptyText = activity.findViewById(R.id.empty_text_view);
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        assertEquals(activity.getString(R.string.no_scans), emptyText.getText().toString());

        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view as laid out by setup; a zero width or height would
        // make createBitmap throw IllegalArgumentException.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target directory must already exist, because FileOutputStream does not create it;
        // the quality of 100 has no effect on PNG output.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
