/*
 * Fills ScannerActivity's camera view, scan image, control, crop, scan and loading layouts, the
 * loading indicator and the flash button from the inflated view, after the base binding has set
 * toolbar and adsLayout. Each of these eight lookups is required, so the layout must contain every
 * id and each view must have the stated type, or binding fails with an exception that names the
 * field.
 */
package image.to.text.ocr.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import image.to.text.ocr.R;
import image.to.text.ocr.view.cameraview.CameraView;

public class ScannerActivity_ViewBinding extends BaseActivity_ViewBinding {
	private ScannerActivity target;

	public ScannerActivity_ViewBinding(ScannerActivity target, View source) {
		// Calling super first binds the optional base fields before the screen-specific ones.
		super(target, source);

		this.target = target;

		target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
		target.scanImageView = Utils.findRequiredViewAsType(source, R.id.scan_image_view, "field 'scanImageView'", ImageView.class);
		target.controlCameraLayout = Utils.findRequiredViewAsType(source, R.id.control_camera_layout, "field 'controlCameraLayout'", RelativeLayout.class);
		target.cropLayout = Utils.findRequiredViewAsType(source, R.id.crop_layout, "field 'cropLayout'", RelativeLayout.class);
		target.scanLayout = Utils.findRequiredViewAsType(source, R.id.scan_layout, "field 'scanLayout'", RelativeLayout.class);
		target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
		target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", AVLoadingIndicatorView.class);
		target.flashButton = Utils.findRequiredViewAsType(source, R.id.flash_button, "field 'flashButton'", ImageButton.class);
	}
}
