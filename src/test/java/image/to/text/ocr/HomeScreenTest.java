/*
 * Drives MainActivity under Robolectric over three saved scans and checks the home list:
 * newest-first order, row clicks, the camera button, multi-selection with delete, swipe to delete,
 * native and banner ads, premium and offline cases, and back handling. Each test starts the host
 * and saves the scans in the before method, then builds the activity through start(), which idles
 * after setup so posted work has run before anything is asserted. Rows are fetched by adapter
 * position, so they exist only once laid out. Deletes are checked in the adapter count, in
 * ScanStorage and in the saved settings JSON.
 */
package image.to.text.ocr;

import static image.to.text.ocr.TestApp.idle;
import static image.to.text.ocr.TestApp.saveScan;
import static image.to.text.ocr.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.StandInAdNetwork;

import image.to.text.ocr.activity.MainActivity;
import image.to.text.ocr.activity.ScannerActivity;
import image.to.text.ocr.activity.ScannerResultActivity;
import image.to.text.ocr.adapter.ScanAdapter;
import image.to.text.ocr.fragment.ScannerBaseFragment;
import image.to.text.ocr.helper.PremiumHelper;
import image.to.text.ocr.helper.ScanStorage;
import image.to.text.ocr.model.ScanItem;
import image.to.text.ocr.utils.TimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    /**
     * Kept so tests can compare ids and times with what the rows show; after setup the list order
     * is third, second, first.
     */
    private ScanItem first;
    private ScanItem second;
    private ScanItem third;

    /**
     * Scans are saved in this order, so the newest-first list puts third at position 0, second at
     * 1 and first at 2; the tests below rely on those positions.
     */
    @Before
    public void saveScans() throws Exception {
        TestApp.startHost();
        // Tests that want an ad call fillNextLoad themselves; the rest assert plain scan counts
        // with no ad row.
        StandInAdNetwork.takeFill();
        first = saveScan("first scan");
        second = saveScan("second scan");
        third = saveScan("third scan");
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the idle afterwards
     * lets work posted to the main looper finish.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private ScannerBaseFragment fragment(MainActivity activity) {
        return (ScannerBaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so asking
     * for such a row throws NullPointerException here.
     */
    private View row(MainActivity activity, int position) {
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /**
     * Idles after the click, so any dialog or visibility change the click posts has happened
     * before the caller checks it.
     */
    private void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Uses the most recent AlertDialog Robolectric recorded; calling this with no dialog shown
     * throws.
     */
    private void answerLatestDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * A row counts as selected when its overlay frame is visible, so this reads the bound view
     * rather than any adapter state.
     */
    private boolean selected(MainActivity activity, int position) {
        return row(activity, position).findViewById(R.id.overlay_frame_layout).getVisibility() == View.VISIBLE;
    }

    /**
     * A count of 3 means no ad row. third was saved last, so it is row 0, and its time text must
     * equal TimeFormatter's output for its creation time.
     */
    @Test
    public void listShowsSavedScansNewestFirstWithThumbnailAndTime() throws Exception {
        MainActivity activity = start();

        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_text_view).getVisibility());
        View top = row(activity, 0);
        TextView time = top.findViewById(R.id.time_text_view);
        assertEquals(TimeFormatter.getInstance().format(third.getCreatedTime()), time.getText().toString());
        // The language text of a saved scan is empty.
        assertEquals("", ((TextView) top.findViewById(R.id.language_text_view)).getText().toString());
        ImageView thumbnail = top.findViewById(R.id.thumbnail_image_view);
        // The thumbnail loads asynchronously, so the test waits for a drawable instead of
        // asserting at once.
        waitFor(() -> thumbnail.getDrawable() != null);
    }

    /**
     * Row 1 is second, so the result screen must be started with second's id in the IdSelected
     * extra.
     */
    @Test
    public void tappingARowOpensItsResult() {
        MainActivity activity = start();

        row(activity, 1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannerResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(second.getId(), intent.getStringExtra("IdSelected"));
    }

    @Test
    public void cameraButtonOpensTheScanner() {
        MainActivity activity = start();

        click(activity, R.id.camera_button);

        assertEquals(ScannerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Walks the whole selection mode: enter by long click, toggle by click, select all, cancel,
     * then select two rows and confirm deletion.
     */
    @Test
    public void selectionSelectsTogglesAndRemovesForGood() throws Exception {
        MainActivity activity = start();
        View controller = activity.findViewById(R.id.controller_layout);

        // A long click enters selection mode: the controller bar appears, the camera button hides
        // and the pressed row is selected.
        row(activity, 0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_button).getVisibility());
        assertTrue(selected(activity, 0));

        // In selection mode a click toggles instead of opening: selecting row 1 and unselecting
        // row 0 leaves only row 1, and no activity is started.
        row(activity, 1).performClick();
        row(activity, 0).performClick();
        idle();
        assertTrue(selected(activity, 1));
        assertFalse(selected(activity, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Select all marks all three rows, and cancel then hides the bar, brings back the camera
        // button and clears every row.
        click(activity, R.id.select_all_layout);
        assertTrue(selected(activity, 0) && selected(activity, 1) && selected(activity, 2));

        click(activity, R.id.cancel_layout);
        assertEquals(View.GONE, controller.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_button).getVisibility());
        assertFalse(selected(activity, 0) || selected(activity, 1) || selected(activity, 2));

        // Selects row 2 (first) by long click and row 0 (third) by click, so confirming the delete
        // dialog must leave only second.
        row(activity, 2).performLongClick();
        row(activity, 0).performClick();
        click(activity, R.id.remove_layout);
        assertEquals(activity.getString(R.string.confirmDelete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);

        // One row in the adapter and one scan in storage, and that one is second.
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals(1, ScanStorage.getInstance().load(false).size());
        assertEquals(second.getId(), ScanStorage.getInstance().load(false).get(0).getId());
        // Removing a scan also deletes its image file.
        assertFalse(new java.io.File(first.getImagePath()).exists());

        // The saved settings must name second and neither removed id, and a fresh MainActivity
        // must show one row, so the delete lasts beyond this activity.
        String saved = TestApp.savedSettings().toString();
        assertTrue(saved.contains(second.getId()) && !saved.contains(first.getId()) && !saved.contains(third.getId()));
        activity.finish();
        assertEquals(1, list(start()).getAdapter().getItemCount());
    }

    /**
     * onSwipe is called straight on the fragment for row 0. The negative answer keeps all three
     * rows in the list and in storage; the positive answer removes third.
     */
    @Test
    public void swipingARowAsksAndDeletesOrPutsItBack() {
        MainActivity activity = start();
        ScannerBaseFragment fragment = fragment(activity);

        fragment.onSwipe(list(activity).findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals(3, ScanStorage.getInstance().load(false).size());

        fragment.onSwipe(list(activity).findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertNull(ScanStorage.getInstance().getById(third.getId()));

        // After the delete, row 0 is second, so the click opens second's result.
        row(activity, 0).performClick();
        assertEquals(second.getId(), shadowOf(activity).getNextStartedActivity().getStringExtra("IdSelected"));
    }

    /**
     * A no-image scan saved last takes position 0, so the holder at position 1 shows third with a
     * thumbnail. Rebinding that holder to position 0 must clear the drawable, so a reused row
     * never keeps another scan's image.
     */
    @Test
    public void aRowBoundToAScanWithoutImageDropsTheOldThumbnail() throws Exception {
        ScanStorage.getInstance().add(new ScanItem(null, "no image"));
        MainActivity activity = start();
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(1);
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail_image_view);
        waitFor(() -> thumbnail.getDrawable() != null);

        list(activity).getAdapter().onBindViewHolder(holder, 0);
        assertNull(thumbnail.getDrawable());
    }

    /**
     * With a fill, the 3 scans and one ad make 4 items; view type 0 at index 2 is the ad, drawn as
     * a TemplateView.
     */
    @Test
    public void nativeAdFillGoesToIndexTwoAndNoFillAddsNothing() {
        StandInAdNetwork.fillNextLoad();
        MainActivity activity = start();

        ScanAdapter adapter = (ScanAdapter) list(activity).getAdapter();
        assertEquals(4, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(2));
        assertTrue(row(activity, 2) instanceof TemplateView);

        // A new activity without a queued fill shows only the 3 scans, so the ad is not carried
        // over from the earlier activity.
        activity.finish();
        assertEquals(3, list(start()).getAdapter().getItemCount());
    }

    /**
     * With every scan deleted and an ad filled, the only item is the ad, yet the empty text still
     * shows, with top padding above zero.
     */
    @Test
    public void aListWithOnlyAnAdStillShowsTheEmptyTextBelowIt() {
        for (ScanItem item : ScanStorage.getInstance().load(false))
            ScanStorage.getInstance().delete(item);
        StandInAdNetwork.fillNextLoad();
        MainActivity activity = start();

        assertEquals(1, list(activity).getAdapter().getItemCount());
        TextView empty = activity.findViewById(R.id.empty_text_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getPaddingTop() > 0);

        // Swiping the ad row at position 0 opens no delete dialog.
        fragment(activity).onSwipe(list(activity).findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A normal scan row has view type 1 and becomes type 2 once selection mode is on; type 0 is
     * the ad row checked above.
     */
    @Test
    public void rowTypesFollowSelection() {
        MainActivity activity = start();
        ScanAdapter adapter = (ScanAdapter) list(activity).getAdapter();

        assertEquals(1, adapter.getItemViewType(0));
        row(activity, 0).performLongClick();
        assertEquals(2, adapter.getItemViewType(0));
    }

    /**
     * The fill is queued after create and start but before resume, and the filled banner ends up
     * as the single visible child of ads_layout.
     */
    @Test
    public void bannerShowsOnlyOnFill() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        idle();
        StandInAdNetwork.fillNextLoad();
        MainActivity activity = controller.resume().visible().get();
        idle();
        android.view.ViewGroup ads = activity.findViewById(R.id.ads_layout);
        assertEquals(1, ads.getChildCount());
        assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());

        // An unfilled start still creates adView but adds nothing to ads_layout.
        MainActivity unfilled = start();
        assertNotNull(unfilled.adView);
        assertEquals(0, ((android.view.ViewGroup) unfilled.findViewById(R.id.ads_layout)).getChildCount());
    }

    /**
     * Offline, no ad is requested at all: adView stays null and the list holds only the scans,
     * even with a fill queued.
     */
    @Test
    public void offlineLoadsNoAds() {
        TestApp.setOffline();
        StandInAdNetwork.fillNextLoad();
        MainActivity activity = start();

        assertNull(activity.adView);
        assertEquals(3, list(activity).getAdapter().getItemCount());
    }

    /**
     * Premium behaves like offline: adView stays null and no native ad joins the list despite the
     * queued fill.
     */
    @Test
    public void premiumLoadsNoAds() {
        PremiumHelper.getInstance().setPremium(true);
        StandInAdNetwork.fillNextLoad();
        MainActivity activity = start();

        assertNull(activity.adView);
        assertEquals(3, list(activity).getAdapter().getItemCount());
    }

    /**
     * The first back press only leaves selection mode and keeps the activity; the second one
     * finishes it.
     */
    @Test
    public void backClosesTheSelectionBarFirstThenLeaves() {
        MainActivity activity = start();
        row(activity, 0).performLongClick();
        idle();

        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.controller_layout).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
