/*
 * Inflates activity_scanner_result and exposes its toolbar plus a nested binding for the included
 * content layout.
 */
package image.to.text.ocr.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import image.to.text.ocr.R;

/**
 * View binding of layout/activity_scanner_result, as the Android build generates it.
 */
public final class ActivityScannerResultBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final ContentScannerResultBinding content;

    private ActivityScannerResultBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        // The included layout's root carries the id content, and its binding finds the result
        // views inside it, so they are reached through content.
        content = ContentScannerResultBinding.bind(rootView.findViewById(R.id.content));
    }

    public static ActivityScannerResultBinding inflate(LayoutInflater inflater) {
        // The root comes back unattached and must be a LinearLayout.
        return new ActivityScannerResultBinding((LinearLayout) inflater.inflate(R.layout.activity_scanner_result, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
