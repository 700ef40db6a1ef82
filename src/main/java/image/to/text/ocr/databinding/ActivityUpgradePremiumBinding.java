/*
 * Inflates activity_upgrade_premium and keeps typed references to its header, close button,
 * feature list, footer, trial note and the three price texts. All fields are set once in the
 * constructor.
 */
package image.to.text.ocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import image.to.text.ocr.R;

/**
 * View binding of layout/activity_upgrade_premium, as the Android build generates it.
 */
public final class ActivityUpgradePremiumBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout container;
    public final LinearLayout header;
    public final Button close;
    public final LinearLayout features;
    public final View space;
    public final LinearLayout footer;
    public final TextView trialNote;
    public final TextView yearlyPrice;
    public final TextView monthlyPrice;
    public final TextView onetimePrice;

    private ActivityUpgradePremiumBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // container is the root itself, not a child, so it and getRoot are the same view.
        container = rootView;
        header = rootView.findViewById(R.id.header);
        close = rootView.findViewById(R.id.close);
        features = rootView.findViewById(R.id.features);
        // space is typed as a plain View, so only View methods reach it without a cast.
        space = rootView.findViewById(R.id.space);
        footer = rootView.findViewById(R.id.footer);
        trialNote = rootView.findViewById(R.id.trial_note);
        yearlyPrice = rootView.findViewById(R.id.yearly_price);
        monthlyPrice = rootView.findViewById(R.id.monthly_price);
        onetimePrice = rootView.findViewById(R.id.onetime_price);
    }

    public static ActivityUpgradePremiumBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent and left unattached, so the caller sets getRoot as content; a
        // root that is not a LinearLayout fails the cast.
        return new ActivityUpgradePremiumBinding((LinearLayout) inflater.inflate(R.layout.activity_upgrade_premium, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
