/*
 * Same bind and unbind contract as the scan row binding, for the single TemplateView field of an
 * ad row's holder. The constructor fails if native_ad_layout is absent or not a TemplateView, and
 * a second unbind throws IllegalStateException.
 */
package image.to.text.ocr.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.ads.nativetemplates.TemplateView;

import image.to.text.ocr.R;

public class ScanAdapter$UnifiedNativeAdViewHolder_ViewBinding implements Unbinder {
    private ScanAdapter.UnifiedNativeAdViewHolder holder;

    public ScanAdapter$UnifiedNativeAdViewHolder_ViewBinding(ScanAdapter.UnifiedNativeAdViewHolder holder, View view) {
        this.holder = holder;
        holder.nativeAdLayout = Utils.findRequiredViewAsType(view, R.id.native_ad_layout, "field 'nativeAdLayout'", TemplateView.class);
    }

    @Override
    public void unbind() {
        ScanAdapter.UnifiedNativeAdViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.nativeAdLayout = null;
    }
}
