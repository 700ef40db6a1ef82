/*
 * Feeds a RecyclerView from one mixed list in which each entry is either a native ad, shown in a
 * TemplateView row, or a ScanItem, shown with language, formatted time and a Glide-loaded
 * thumbnail. getItemViewType classifies each entry, and onCreateViewHolder and onBindViewHolder
 * branch on that type. Selection lives in two places that the row handlers keep in step: the
 * adapter-wide selectionMode flag, switched on by a long press, and each ScanItem's selected flag,
 * shown by the overlay. Clicks and long presses go to a ScanItemListener, which must be set before
 * a row is tapped.
 */
package image.to.text.ocr.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import image.to.text.ocr.R;
import image.to.text.ocr.model.ScanItem;
import image.to.text.ocr.utils.TimeFormatter;

import java.util.List;

public class ScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list, not a copy; removeItem changes it, and entries must be
     * UnifiedNativeAd or ScanItem.
     */
    private final List<Object> items;

    /**
     * While true, a tap toggles the tapped item's selection as well as reporting the click.
     */
    private Boolean selectionMode = false;

    /**
     * Must be an Activity, since it is cast to one when a thumbnail arrives.
     */
    private Context context;

    private ScanItemListener listener;

    /**
     * True shows each item's modified time, false its created time.
     */
    private Boolean useModifiedTime;

    public ScanAdapter(Context context, List<Object> items, Boolean useModifiedTime) {
        this.context = context;
        this.items = items;
        this.useModifiedTime = useModifiedTime;
    }

    private void bindScanItem(ScanViewHolder holder, ScanItem scanItem) {
        holder.languageTextView.setText(scanItem.getLanguage());
        holder.timeTextView.setText(TimeFormatter.getInstance().format(useModifiedTime ? scanItem.getModifiedTime() : scanItem.getCreatedTime()));

        // A recycled holder drops the previous item's thumbnail, and a late load only fills the
        // row that still shows the item it was started for. Items without an image start no load.
        holder.thumbnailImageView.setImageDrawable(null);
        holder.thumbnailImageView.setTag(scanItem);
        if (scanItem.getImage() != null) {
            // Requests a 400 by 400 pixel bitmap rather than the full image, and caches both
            // source and decoded data on disk.
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().apply(new RequestOptions()
                    .override(400, 400));
            builder.load(scanItem.getImage());
            builder = builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false keeps Glide's own failure handling; the row keeps the empty
                    // drawable set above.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.thumbnailImageView.getTag() == scanItem)
                                holder.thumbnailImageView.setImageBitmap(resource);
                        }
                    });
                    return false;
                }
            });
            // submit loads without a view target, so the listener above is what puts the bitmap on
            // screen.
            builder.submit();
        }

        holder.overlayFrameLayout.setVisibility(scanItem.getSelected() ? View.VISIBLE : View.GONE);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode a tap only reports the click.
                if (selectionMode) {
                    scanItem.setSelected(!scanItem.getSelected());
                    holder.overlayFrameLayout.setVisibility(scanItem.getSelected() ? View.VISIBLE : View.GONE);
                }

                // The holder's current position, as rows above may have been removed since binding.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION)
                    listener.onItemClick(current);
            }
        });

        // Returning true consumes the press, so no click follows. Long-pressing an already
        // selected item does nothing more; otherwise it turns selection mode on and reports the
        // row.
        holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!scanItem.getSelected()) {
                    selectionMode = true;
                    scanItem.setSelected(true);

                    holder.overlayFrameLayout.setVisibility(View.VISIBLE);
                    listener.onItemLongClick(holder.getAdapterPosition());
                }
                return true;
            }
        });
    }

    public Boolean getSelectionMode() {
        return selectionMode;
    }

    /**
     * Removing position 2 from five items shifts items 3 and 4 to 2 and 3; notifyItemRemoved tells
     * the view to move those rows.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setListener(ScanItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 0: native ad, 1: scan item, 2: selected scan item
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);

        if (item instanceof UnifiedNativeAd) {
            return 0;
        } else {
            // Any entry that is not an ad is cast to ScanItem, so another type throws
            // ClassCastException. For example, [ad, selected scan, scan] gives types 0, 2, 1.
            ScanItem scanItem = (ScanItem) item;

            if (scanItem.getSelected()) return 2;
            else return 1;
        }
    }

    public void setSelectionMode(Boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 0) {
            ScanViewHolder scanViewHolder = (ScanViewHolder) holder;
            ScanItem scanItem = (ScanItem) items.get(position);
            bindScanItem(scanViewHolder, scanItem);
        } else {
            UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) items.get(position);
            UnifiedNativeAdViewHolder adHolder = (UnifiedNativeAdViewHolder) holder;
            adHolder.nativeAdLayout.setNativeAd(unifiedNativeAd);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 both inflate row_scan; as separate types, selected and unselected rows are
        // recycled from separate pools.
        if (viewType != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_scan, null);
            return new ScanViewHolder(view);
        } else {

            // Passing the parent with false gives the row the parent's layout params without
            // attaching it; RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_native_ad, parent, false);

            return new UnifiedNativeAdViewHolder(view);
        }
    }

    /**
     * ButterKnife.bind fills these fields through ScanAdapter$ScanViewHolder_ViewBinding, which
     * assigns them directly, so they cannot be private.
     */
    public class ScanViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.language_text_view)
        public TextView languageTextView;

        @BindView(R.id.time_text_view)
        public TextView timeTextView;

        @BindView(R.id.thumbnail_image_view)
        public ImageView thumbnailImageView;

        @BindView(R.id.overlay_frame_layout)
        public FrameLayout overlayFrameLayout;

        @BindView(R.id.content_layout)
        public RelativeLayout contentLayout;

        ScanViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.native_ad_layout)
        TemplateView nativeAdLayout;

        UnifiedNativeAdViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Both callbacks receive positions in the adapter's list, ad rows included.
     */
    public interface ScanItemListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
