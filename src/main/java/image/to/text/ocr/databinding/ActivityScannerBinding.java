/*
 * Inflates activity_scanner and keeps typed references to its views, so the scanner screen can use
 * them without repeated lookups. Each field is filled once in the constructor and never changes,
 * and getRoot returns the view to pass to setContentView.
 */
package image.to.text.ocr.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import image.to.text.ocr.R;
import image.to.text.ocr.view.cameraview.CameraView;

/**
 * View binding of layout/activity_scanner, as the Android build generates it.
 */
public final class ActivityScannerBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final RelativeLayout mainLayout;
    public final CameraView cameraView;
    public final FrameLayout previewLayout;
    public final ImageView previewImage;
    public final LinearLayout editControls;
    public final LinearLayout cameraControls;
    public final ImageView flashButton;
    public final LinearLayout scanControls;
    public final FrameLayout progressLayout;
    public final ContentLoadingProgressBar progressIndicator;

    private ActivityScannerBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        // The layout's root is itself the main layout, so mainLayout and getRoot return the same
        // object.
        mainLayout = rootView;
        // findViewById returns null for an id the layout lacks, so a field is null if the layout
        // drops that view.
        cameraView = rootView.findViewById(R.id.camera_view);
        previewLayout = rootView.findViewById(R.id.preview_layout);
        previewImage = rootView.findViewById(R.id.preview_image);
        editControls = rootView.findViewById(R.id.edit_controls);
        cameraControls = rootView.findViewById(R.id.camera_controls);
        flashButton = rootView.findViewById(R.id.flash_button);
        scanControls = rootView.findViewById(R.id.scan_controls);
        progressLayout = rootView.findViewById(R.id.progress_layout);
        progressIndicator = rootView.findViewById(R.id.progress_indicator);
    }

    public static ActivityScannerBinding inflate(LayoutInflater inflater) {
        // A null parent with attach false leaves the root unattached for the caller to attach; a
        // root that is not a RelativeLayout fails the cast here.
        return new ActivityScannerBinding((RelativeLayout) inflater.inflate(R.layout.activity_scanner, null, false));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
