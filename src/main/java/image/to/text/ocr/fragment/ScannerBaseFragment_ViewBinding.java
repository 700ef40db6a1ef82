/*
 * Fills ScannerBaseFragment's empty text, list, controller bar and its three action layouts from
 * the fragment's inflated view. Each lookup is required, so the layout must contain all six ids
 * with matching types, or binding throws. unbind sets those fields back to null once the view is
 * gone. The target is cleared first, so a second unbind throws IllegalStateException instead of
 * running again.
 */
package image.to.text.ocr.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import image.to.text.ocr.R;

public class ScannerBaseFragment_ViewBinding implements Unbinder {
	private ScannerBaseFragment target;

	public ScannerBaseFragment_ViewBinding(ScannerBaseFragment target, View source) {
		this.target = target;

		target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text_view, "field 'emptyTextView'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		target.controllerLayout = Utils.findRequiredViewAsType(source, R.id.controller_layout, "field 'controllerLayout'", LinearLayout.class);
		target.selectAllLayout = Utils.findRequiredViewAsType(source, R.id.select_all_layout, "field 'selectAllLayout'", LinearLayout.class);
		target.cancelLayout = Utils.findRequiredViewAsType(source, R.id.cancel_layout, "field 'cancelLayout'", LinearLayout.class);
		target.removeLayout = Utils.findRequiredViewAsType(source, R.id.remove_layout, "field 'removeLayout'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		ScannerBaseFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.emptyTextView = null;
		target.recyclerView = null;
		target.controllerLayout = null;
		target.selectAllLayout = null;
		target.cancelLayout = null;
		target.removeLayout = null;
	}
}
