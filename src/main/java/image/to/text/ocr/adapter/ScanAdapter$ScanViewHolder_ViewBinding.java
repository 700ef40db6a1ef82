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
    public ScanAdapter$ScanViewHolder_ViewBinding(ScanAdapter.ScanViewHolder holder, View view) {

        holder.contentLayout = Utils.d(view, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
        holder.languageTextView = Utils.d(view, R.id.language_text_view, "field 'languageTextView'", TextView.class);
        holder.timeTextView = Utils.d(view, R.id.time_text_view, "field 'timeTextView'", TextView.class);
        holder.thumbnailImageView = Utils.d(view, R.id.thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
        holder.overlayFrameLayout = Utils.d(view, R.id.overlay_frame_layout, "field 'overlayFrameLayout'", FrameLayout.class);
    }
}
