/*
 * Fills ScannerResultActivity's plain and zoomable scroll views, the result text editor, the photo
 * view and the segmented group from the inflated view, after the base binding has set toolbar and
 * adsLayout. All five lookups are required and type-checked, so a missing id or a view of another
 * type throws at bind time rather than leaving a null field.
 */
package image.to.text.ocr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.internal.Utils;

import image.to.text.ocr.R;
import image.to.text.ocr.view.ZoomableScrollView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ScannerResultActivity_ViewBinding extends BaseActivity_ViewBinding {
	private ScannerResultActivity target;

	public ScannerResultActivity_ViewBinding(ScannerResultActivity target, View source) {
		super(target, source);

		this.target = target;

		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
		target.zoomableScrollView = Utils.findRequiredViewAsType(source, R.id.zoomable_scrollView, "field 'zoomableScrollView'", ZoomableScrollView.class);
		target.resultEditView = Utils.findRequiredViewAsType(source, R.id.result_edit_view, "field 'resultEditView'", EditText.class);
		target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photo_image_view, "field 'photoImageView'", ImageView.class);
		target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmented_group, "field 'segmentedGroup'", SegmentedGroup.class);
	}
}
