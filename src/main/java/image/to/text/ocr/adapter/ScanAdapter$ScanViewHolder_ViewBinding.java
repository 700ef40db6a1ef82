/*
 * Fills the five view fields of a ScanAdapter.ScanViewHolder from its row view when constructed,
 * and clears them on unbind. Each lookup throws if the id is missing or the view has another
 * class, and the quoted field name goes into that error message. unbind drops the holder reference
 * first, so a second call throws IllegalStateException.
 */
package image.to.text.ocr.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import image.to.text.ocr.R;

public class ScanAdapter$ScanViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is what marks the binding as already cleared.
     */
    private ScanAdapter.ScanViewHolder holder;

    public ScanAdapter$ScanViewHolder_ViewBinding(ScanAdapter.ScanViewHolder holder, View view) {
        this.holder = holder;

        holder.contentLayout = Utils.findRequiredViewAsType(view, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
        holder.languageTextView = Utils.findRequiredViewAsType(view, R.id.language_text_view, "field 'languageTextView'", TextView.class);
        holder.timeTextView = Utils.findRequiredViewAsType(view, R.id.time_text_view, "field 'timeTextView'", TextView.class);
        holder.thumbnailImageView = Utils.findRequiredViewAsType(view, R.id.thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
        holder.overlayFrameLayout = Utils.findRequiredViewAsType(view, R.id.overlay_frame_layout, "field 'overlayFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ScanAdapter.ScanViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        // Nulling the fields means the holder no longer references the row's views.
        holder.contentLayout = null;
        holder.languageTextView = null;
        holder.timeTextView = null;
        holder.thumbnailImageView = null;
        holder.overlayFrameLayout = null;
    }
}
