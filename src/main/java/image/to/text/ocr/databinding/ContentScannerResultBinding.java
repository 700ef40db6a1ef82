/*
 * Wraps an already inflated content_scanner_result view and keeps typed references to the mode
 * switch, the scrollable result text, the image area and the ad container.
 * ActivityScannerResultBinding creates it through bind for its included content.
 */
package image.to.text.ocr.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import image.to.text.ocr.R;

/**
 * View binding of layout/content_scanner_result, as the Android build generates it.
 */
public final class ContentScannerResultBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RadioGroup modeGroup;
    public final ScrollView textScroll;
    public final EditText resultText;
    public final FrameLayout imageContainer;
    public final ImageView imageView;
    public final LinearLayout adContainer;

    private ContentScannerResultBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups search only under this root, so ids from the enclosing screen are not found
        // here.
        modeGroup = rootView.findViewById(R.id.mode_group);
        textScroll = rootView.findViewById(R.id.text_scroll);
        resultText = rootView.findViewById(R.id.result_text);
        imageContainer = rootView.findViewById(R.id.image_container);
        imageView = rootView.findViewById(R.id.image_view);
        adContainer = rootView.findViewById(R.id.ad_container);
    }

    public static ContentScannerResultBinding bind(View rootView) {
        // bind inflates nothing; it only casts the given view, which must be a LinearLayout, and
        // searches its children.
        return new ContentScannerResultBinding((LinearLayout) rootView);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
