/*
 * Fills UpgradePremiumActivity's content layout, padding view and the trial, monthly and one-time
 * price labels, after the base binding has set toolbar and adsLayout. paddingView is looked up as
 * a plain View, so any view type fits it, while the other four views must match their declared
 * types or binding throws.
 */
package image.to.text.ocr.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import image.to.text.ocr.R;

public class UpgradePremiumActivity_ViewBinding extends BaseActivity_ViewBinding {
	private UpgradePremiumActivity target;

	public UpgradePremiumActivity_ViewBinding(UpgradePremiumActivity target, View source) {
		super(target, source);

		this.target = target;

		target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
		target.paddingView = Utils.findRequiredView(source, R.id.padding_view, "field 'paddingView'");
		target.priceTrialTextView = Utils.findRequiredViewAsType(source, R.id.price_trial_text_view, "field 'priceTrialTextView'", TextView.class);
		target.priceMonthlyTextView = Utils.findRequiredViewAsType(source, R.id.price_monthly_text_view, "field 'priceMonthlyTextView'", TextView.class);
		target.priceOneTimeTextView = Utils.findRequiredViewAsType(source, R.id.price_one_time_text_view, "field 'priceOneTimeTextView'", TextView.class);
	}
}
