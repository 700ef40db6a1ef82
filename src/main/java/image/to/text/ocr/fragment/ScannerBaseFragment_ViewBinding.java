package image.to.text.ocr.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import image.to.text.ocr.R;

/**
 * Binds the six views of the fragment_history layout that ScannerBaseFragment inflates. Ids and
 * types must match that layout and the fragment's fields.
 */
public class ScannerBaseFragment_ViewBinding implements Unbinder {
	public ScannerBaseFragment_ViewBinding(ScannerBaseFragment target, View source) {

		target.emptyTextView = Utils.d(source, R.id.empty_text_view, "field 'emptyTextView'", TextView.class);
		target.recyclerView = Utils.d(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		target.controllerLayout = Utils.d(source, R.id.controller_layout, "field 'controllerLayout'", LinearLayout.class);
		target.selectAllLayout = Utils.d(source, R.id.select_all_layout, "field 'selectAllLayout'", LinearLayout.class);
		target.cancelLayout = Utils.d(source, R.id.cancel_layout, "field 'cancelLayout'", LinearLayout.class);
		target.removeLayout = Utils.d(source, R.id.remove_layout, "field 'removeLayout'", LinearLayout.class);
	}
}
