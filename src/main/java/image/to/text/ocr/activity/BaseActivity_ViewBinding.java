/*
 * Fills BaseActivity's toolbar and adsLayout from the inflated view. Both lookups are optional, so
 * a layout that lacks either id leaves that field null. unbind clears both fields, and calling it
 * a second time throws.
 */
package image.to.text.ocr.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import image.to.text.ocr.R;

public class BaseActivity_ViewBinding implements Unbinder {
	private BaseActivity target;

	public BaseActivity_ViewBinding(BaseActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.adsLayout = Utils.findOptionalViewAsType(source, R.id.ads_layout, "field 'adsLayout'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		BaseActivity target = this.target;
		// The target is cleared before the fields, so a repeated unbind fails here instead of
		// running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.adsLayout = null;
	}
}
