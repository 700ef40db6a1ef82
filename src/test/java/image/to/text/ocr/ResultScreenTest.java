/*
 * Tests ScannerResultActivity over two saved scans: switching between text and image modes,
 * falling back to the newest scan, copy and share, favourites, the rating-prompt counter,
 * finishing when no scan exists, and the toolbar. open() passes the scan id in the IdSelected
 * extra, or none, and idles after setup so posted work has finished. Menu items are read from the
 * toolbar's menu and driven through onOptionsItemSelected. Saved state is checked as JSON through
 * TestApp.savedSettings.
 */
package image.to.text.ocr;

import static image.to.text.ocr.TestApp.idle;
import static image.to.text.ocr.TestApp.saveScan;
import static image.to.text.ocr.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import image.to.text.ocr.activity.ScannerResultActivity;
import image.to.text.ocr.application.MyApplication;
import image.to.text.ocr.helper.ScanStorage;
import image.to.text.ocr.model.ScanItem;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreenTest {
    private ScanItem older;
    private ScanItem newest;

    /**
     * older is saved before newest, so newest is the scan the screen falls back to when no id is
     * given.
     */
    @Before
    public void saveScans() throws Exception {
        TestApp.startHost();
        older = saveScan("older text");
        newest = saveScan("newest text");
    }

    /**
     * A null item sends no IdSelected extra, which makes the screen show the newest scan.
     */
    private ScannerResultActivity open(ScanItem item) {
        Intent intent = new Intent(TestApp.context(), ScannerResultActivity.class);
        if (item != null)
            intent.putExtra("IdSelected", item.getId());
        ScannerResultActivity activity = Robolectric.buildActivity(ScannerResultActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static MenuItem menuItem(ScannerResultActivity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(id);
    }

    /**
     * Calls onOptionsItemSelected directly and idles, so the action's toast, dialog or started
     * activity is in place when the caller checks.
     */
    private static void select(ScannerResultActivity activity, int id) {
        activity.onOptionsItemSelected(menuItem(activity, id));
        idle();
    }

    /**
     * Returns the resource id the favorite icon was built from, so outline and filled can be told
     * apart.
     */
    private static int favoriteIcon(ScannerResultActivity activity) {
        return shadowOf(menuItem(activity, R.id.favorite).getIcon()).getCreatedFromResId();
    }

    /**
     * Text mode shows the scroll with the scan text and offers copy.
     */
    @Test
    public void textModeAndImageModeSwitch() throws Exception {
        ScannerResultActivity activity = open(older);
        assertEquals("older text", ((EditText) activity.findViewById(R.id.result_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_scroll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_container).getVisibility());
        assertTrue(menuItem(activity, R.id.copy).isVisible());

        ((RadioGroup) activity.findViewById(R.id.mode_group)).check(R.id.image);
        // Image mode hides the scroll and the copy item and shows the image container; the image
        // loads asynchronously, hence waitFor.
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.text_scroll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_container).getVisibility());
        assertFalse(menuItem(activity, R.id.copy).isVisible());
        ImageView image = activity.findViewById(R.id.image_view);
        waitFor(() -> image.getDrawable() != null);

        ((RadioGroup) activity.findViewById(R.id.mode_group)).check(R.id.text);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_scroll).getVisibility());
    }

    /**
     * With no id the screen shows newest, the last scan saved.
     */
    @Test
    public void withoutAnIdTheNewestScanShows() {
        assertEquals("newest text", ((EditText) open(null).findViewById(R.id.result_text)).getText().toString());
    }

    /**
     * Copy puts the text on the clipboard and shows a toast.
     */
    @Test
    public void copyAndShareTextAndImage() {
        ScannerResultActivity activity = open(older);

        select(activity, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("older text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());

        // Share starts a chooser whose EXTRA_INTENT holds the send intent; in text mode it carries
        // plain text.
        select(activity, R.id.share);
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("older text", text.getStringExtra(Intent.EXTRA_TEXT));

        ((RadioGroup) activity.findViewById(R.id.mode_group)).check(R.id.image);
        idle();
        select(activity, R.id.share);
        // In image mode the stream is a content uri from the image.to.text.ocr.provider authority,
        // ending in the image file's name.
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image.to.text.ocr.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(new File(older.getImagePath()).getName()));

        // A scan with a null image path starts nothing when shared in image mode.
        ScanItem noImage = new ScanItem(null, "no image");
        ScanStorage.getInstance().add(noImage);
        ScannerResultActivity withoutImage = open(noImage);
        ((RadioGroup) withoutImage.findViewById(R.id.mode_group)).check(R.id.image);
        idle();
        select(withoutImage, R.id.share);
        assertNull(shadowOf(withoutImage).getNextStartedActivity());
    }

    /**
     * Toggling favorite swaps the icon, updates storage, and the filled icon survives reopening
     * the screen.
     */
    @Test
    public void favoriteTogglesAndIsKeptWithItsTime() throws Exception {
        ScannerResultActivity activity = open(older);
        assertEquals(R.mipmap.favorite_outline_icon, favoriteIcon(activity));

        select(activity, R.id.favorite);
        assertEquals(R.mipmap.favorite_icon, favoriteIcon(activity));
        assertTrue(ScanStorage.getInstance().getById(older.getId()).isFavorite());
        assertEquals(R.mipmap.favorite_icon, favoriteIcon(open(older)));
        JSONObject saved = TestApp.savedSettings();
        // Index 1 of the saved scans array holds older, so the array lists newest first; its
        // record stores favorite and favoriteTime.
        JSONObject record = saved.getJSONArray("scans").getJSONObject(1);
        assertTrue(record.getBoolean("favorite") && record.has("favoriteTime"));

        // A second toggle turns the favourite off again in storage.
        select(activity, R.id.favorite);
        assertFalse(ScanStorage.getInstance().getById(older.getId()).isFavorite());
    }

    /**
     * Checks the rating prompt at chosen values of the open counter, and that each open is saved.
     */
    @Test
    public void opensAreCountedAndTheRatingPromptShowsAt5And20And35() throws Exception {
        int[] counts = {5, 6, 15, 20, 35};
        boolean[] prompts = {true, false, false, true, true};
        for (int i = 0; i < counts.length; i++) {
            // The counter is set one below the target, so the open itself reaches it: 4 becomes 5
            // and prompts, 5 to 6 and 14 to 15 do not, 19 to 20 and 34 to 35 do.
            MyApplication.putSetting("show_result_count", counts[i] - 1);
            // Clears dialogs from the previous round, so a null latest dialog means no prompt this
            // time.
            ShadowAlertDialog.reset();
            open(older);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("at " + counts[i], prompts[i], dialog != null && dialog.isShowing());
        }
        JSONObject saved = TestApp.savedSettings();
        // The last open leaves the counter at 35 in the saved settings.
        assertEquals(35, saved.getInt("show_result_count"));
    }

    /**
     * An id with no saved scan finishes the screen at once.
     */
    @Test
    public void withNoScanToShowTheScreenFinishes() {
        assertTrue(open(new ScanItem("none.png", "never saved")).isFinishing());
        for (ScanItem item : ScanStorage.getInstance().load(false))
            ScanStorage.getInstance().delete(item);
        // With every scan deleted, opening without an id also finishes, as there is no newest scan
        // to fall back to.
        assertTrue(open(null).isFinishing());
    }

    /**
     * The toolbar carries the title and the up arrow.
     */
    @Test
    public void toolbarShowsTheTitleAndUpCloses() {
        ScannerResultActivity activity = open(older);
        assertEquals("Scanned Text", activity.getSupportActionBar().getTitle());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Up finishes the screen without starting another activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
