/*
 * Shows the stored scans in a list mixed with at most one native ad, and handles swipe-to-delete,
 * multi-select and bulk removal. onCreateView binds the views, builds the adapter over the items
 * list, wires the listeners and requests an ad; onResume reloads from ScanStorage every time the
 * fragment is shown. The selectMode flag chooses which set ScanStorage loads, the empty-state text
 * and how a deleted item is treated in storage. The host activity must implement
 * OnFragmentListener, and it is told when the selection controller opens or closes and when a scan
 * is opened. Each change to items is followed by refreshList or an adapter notify, so the list and
 * the empty text stay in step.
 */
package image.to.text.ocr.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import image.to.text.ocr.R;
import image.to.text.ocr.adapter.ScanAdapter;
import image.to.text.ocr.model.ScanItem;
import image.to.text.ocr.helper.DialogHelper;
import image.to.text.ocr.helper.PremiumHelper;
import image.to.text.ocr.helper.ScanStorage;
import image.to.text.ocr.utils.ConnectivityReceiver;
import image.to.text.ocr.view.SwipeDragCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScannerBaseFragment
        extends
            Fragment
        implements
        View.OnClickListener,
        SwipeDragCallback.SwipeDragListener {

    /**
     * Callbacks to the host activity; onAttach rejects any context that does not implement them.
     */
    public interface OnFragmentListener {
        void onControllerToggled(boolean isActive);
        void onItemOpened(ScanItem item);
    }

    @BindView(R.id.empty_text_view)
    TextView emptyTextView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.controller_layout)
    LinearLayout controllerLayout;

    @BindView(R.id.select_all_layout)
    LinearLayout selectAllLayout;

    @BindView(R.id.cancel_layout)
    LinearLayout cancelLayout;

    @BindView(R.id.remove_layout)
    LinearLayout removeLayout;

    private ScanAdapter adapter;

    private AdLoader adLoader;

    private OnFragmentListener listener;

    /**
     * Holds ScanItem entries plus at most one UnifiedNativeAd, which is why every read checks the
     * element type.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Cache of loaded ads; once it is non-empty, loadNativeAd requests no more, and each reload
     * reinserts the first entry.
     */
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    /**
     * Read when the view is built and on each reload; it picks the stored set, the empty text and
     * the delete branch, and it is also the adapter's initial selection mode.
     */
    public boolean selectMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        // Binding must come first because every step below reads the bound views;
        // setupRecyclerView must run before setupListeners because the latter uses the adapter.
        ButterKnife.bind(this, view);

        initEmptyState();
        setupRecyclerView();
        setupListeners();
        loadNativeAd();
        updateEmptyState();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof OnFragmentListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentListener");
        }

        this.listener = (OnFragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up changes made in storage while the fragment was not
        // visible.
        loadItems();

        hideControllerLayout();
    }

    // Update empty state text view and its padding
    private void updateEmptyState() {
        Activity activity = getActivity();
        // Guards against updates that arrive after the host has gone, for example an ad callback
        // that fires while the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Ads do not count, so a list holding only a native ad still shows the empty text.
        boolean hasItems = hasScanItems();
        emptyTextView.setVisibility(hasItems ? View.GONE : View.VISIBLE);

        // 20 dp is converted to pixels for this screen; at density 2.0 that is 40 px, and the 260
        // dp top padding below is 520 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int paddingTop = 0;

        // The extra top padding applies only while an ad is cached and the user is not premium; it
        // moves the empty text down, away from the top row where insertNativeAd places the ad when
        // there are no scans.
        if (nativeAds.size() > 0) {
            if (!PremiumHelper.getInstance().isPremium()) {
                paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics());
            }
        }

        emptyTextView.setPadding(padding, paddingTop, padding, 0);

        if (!hasItems) {    // Hide menu if no items in list
            if (controllerLayout != null) {
                controllerLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setupRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ScanAdapter(getContext(), items, selectMode);
        recyclerView.setAdapter(adapter);

        // The callback gets ItemTouchHelper.LEFT and this fragment as its listener, so swipes
        // arrive in onSwipe.
        SwipeDragCallback swipeDragCallback = new SwipeDragCallback(0, ItemTouchHelper.LEFT, this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeDragCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    private void setupListeners() {
        adapter.setListener(new ScanAdapter.ScanItemListener() {
            @Override
            public void onItemClick(int position) {
                // Taps are ignored in selection mode, and the bounds check covers a position that
                // no longer exists after a removal.
                if (!adapter.getSelectionMode() && position < items.size()) {
                    ScanItem item = (ScanItem) items.get(position);
                    if (item != null) {
                        if (listener != null) {
                            listener.onItemOpened(item);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                // Make buttons visible
                controllerLayout.setVisibility(View.VISIBLE);
                // The host is told false while the controller bar is shown.
                if (listener != null) {
                    listener.onControllerToggled(false);
                }
            }
        });

        // Make onClick listener for buttons
        selectAllLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        removeLayout.setOnClickListener(this);
    }

    private void initEmptyState() {
        // In selectMode the empty text is no_documents; otherwise it is no_scans.
        String noScansText = getString(selectMode ? R.string.no_documents : R.string.no_scans);
        emptyTextView.setText(noScansText);
        hideControllerLayout();
    }

    public void loadNativeAd() {
        // Three early returns, for no connection, a premium user or an ad already cached; only
        // when none applies is a single ad requested.
        if (!ConnectivityReceiver.isConnected()) {
            return; // No connection
        }

        if (PremiumHelper.getInstance().isPremium()) {
            return; // The user upgraded to premium
        }

        if (nativeAds.size() > 0) {
            return; // Already have native ad
        }

        // adLoader is assigned before loadAds is called, so the callbacks can read it; they insert
        // the ad only once the loader has stopped loading.
        adLoader = new AdLoader.Builder(getContext(), getString(R.string.native_ad))
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    nativeAds.add(unifiedNativeAd);

                    if (!adLoader.isLoading()) {
                        insertNativeAd();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure also goes through insertNativeAd, which returns at once when
                        // no ad is cached.
                        if (!adLoader.isLoading()) {
                            insertNativeAd();
                        }
                    }
                })
                .build();

        adLoader.loadAds(new AdRequest.Builder().build(), 1);
    }

    private void insertNativeAd() {
        // There is nothing to insert until an ad has loaded.
        if (nativeAds.size() <= 0)
            return;

        // Premium is checked again because the status can change after the request. Older ad
        // entries are removed first so the list holds one ad; the ad then goes to index 2, or is
        // appended when fewer than two items exist. With five scans the ad becomes the third of
        // six rows; with one scan it becomes the second row.
        if (!PremiumHelper.getInstance().isPremium()) {
            // Remove older ads if have
            removeNativeAds();

            // Insert ad at index 2
            if (items.size() < 2)
                items.add(nativeAds.get(0));
            else
                items.add(2, nativeAds.get(0));

            refreshList();
        }
    }

    private void loadItems() {
        // selectMode decides which stored set is loaded.
        ArrayList<ScanItem> scans = ScanStorage.getInstance().load(selectMode); // Load data for recycle view here

        // Sync to current list
        items.clear();
        // Only the contents are replaced, not the list object, because this same instance was
        // handed to the adapter.
        items.addAll(scans);
        // A cached ad is reinserted because clear dropped it; insertNativeAd refreshes once, and
        // refreshList below runs again.
        if (nativeAds.size() > 0)
            insertNativeAd();

        refreshList();
    }

    /*
        Indicate list has scan items
     */
    private boolean hasScanItems() {
        for (Object item : items) {
            if (item instanceof ScanItem)
                return true;
        }
        return false;
    }

    private void refreshList() {
        updateEmptyState();

        adapter.notifyDataSetChanged();
    }

    private void removeNativeAds() {
        // Removal goes through the iterator, so elements can be dropped during the traversal
        // without a ConcurrentModificationException.
        Iterator<?> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof UnifiedNativeAd)
                iterator.remove();
        }
    }

    /**
     * Only scan entries carry a selected flag; ad entries are skipped.
     */
    private void setAllSelected(boolean value) {
        for (Object obj : items) {
            if (obj instanceof ScanItem)
                ((ScanItem) obj).setSelected(value);
        }
    }

    @Override
    public void onSwipe(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Swipes on rows that are not scans, such as the ad, do nothing.
        if (viewHolder instanceof ScanAdapter.ScanViewHolder) {
            confirmDelete(position, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel closes the controller, leaves selection mode and clears every selection flag
            // before redrawing.
            case R.id.cancel_layout:
                hideControllerLayout();
                adapter.setSelectionMode(false);
                setAllSelected(false);
                refreshList();
                break;
            // Bulk delete passes position -1, because the position is not used when deleteSingle
            // is false.
            case R.id.remove_layout:
                // Show dialog to confirm if user really want to delete this
                confirmDelete(-1, false);
                break;
            case R.id.select_all_layout:
                // Selection mode stays on; only the rows are redrawn.
                setAllSelected(true);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void confirmDelete(int position, boolean deleteSingle) {
        // Nothing changes until the user confirms; the position is captured for the single-delete
        // case.
        DialogHelper.getInstance().showConfirmDialog(getContext(), null, getString(R.string.confirmDelete), getString(R.string.delete), new DialogHelper.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (deleteSingle) {
                    deleteItem(position);
                } else {
                    deleteSelectedItems();
                }
            }

            @Override
            public void onCancel() {
                if (deleteSingle) {
                    // Redrawing the row puts a swiped-away view back in place, because
                    // ItemTouchHelper leaves it swiped out until the adapter reports a change.
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    private void deleteItem(int position) {
        // Ad rows are never deleted; the item is read before removeItem so that its storage record
        // can still be updated afterwards.
        if (items.get(position) instanceof ScanItem) {
            ScanItem item = (ScanItem) items.get(position);
            adapter.removeItem(position);   // Remove item from list
            updateEmptyState();

            // Remove item from ScanStorage
            if (selectMode) {
                // In selectMode a trashed item goes to deleteAt with its stored position, and any
                // other item goes to delete.
                if (item.isTrashed())
                    ScanStorage.getInstance().deleteAt(item, false, item.getPosition());
                else
                    ScanStorage.getInstance().delete(item);
            } else {
                // Outside selectMode a restorable item is passed to restore instead of delete.
                if (item.isRestorable())
                    ScanStorage.getInstance().restore(item, false);
                else
                    ScanStorage.getInstance().delete(item);
            }
        }
    }

    private void deleteSelectedItems() {
        // Selected scans are collected first, because removing from items while iterating over it
        // would fail.
        ArrayList<ScanItem> selectedItems = new ArrayList<>();

        for (Object obj : items) {
            if (obj instanceof ScanItem) {
                ScanItem item = (ScanItem) obj;
                if (item.isSelected()) {
                    selectedItems.add(item);
                }
            }
        }

        hideControllerLayout();

        // Remove items from the list and from ScanStorage
        items.removeAll(selectedItems);
        // Selection mode ends before refreshList, so the redraw happens in normal mode.
        adapter.setSelectionMode(false);
        refreshList();
        // Storage is updated after the on-screen list, with selectMode passed along to deleteAll.
        ScanStorage.getInstance().deleteAll(selectedItems, selectMode);
    }

    private void hideControllerLayout() {
        controllerLayout.setVisibility(View.GONE);
        if (listener != null) {
            // Closing the controller reports !selectMode to the host, the reverse of the false
            // sent when it opens; in selectMode both report false.
            listener.onControllerToggled(!selectMode);
        }
    }

    public void clearAds() {
        // items is never null here; adapter is null until onCreateView has run, so an earlier call
        // only strips the ads from the list.
        if (items != null) {
            removeNativeAds();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true only when the controller was visible and has now been closed with all
     * selections cleared, so the caller can tell whether anything was dismissed.
     */
    public boolean hideControllerIfShown() {
        if (controllerLayout != null && adapter != null && controllerLayout.getVisibility() == View.VISIBLE) {
            if (listener != null) {
                listener.onControllerToggled(!selectMode);
            }
            setAllSelected(false);
            adapter.setSelectionMode(false);
            refreshList();
            controllerLayout.setVisibility(View.GONE);
            return true;
        }

        return false;
    }
}
