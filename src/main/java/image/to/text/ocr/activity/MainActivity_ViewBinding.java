/*
 * Extends the base binding to fill MainActivity's coordinator, drawer, navigation view and camera
 * button; the base constructor runs first, so toolbar and adsLayout are set as well. Every lookup
 * here is required, so a missing id fails at bind time instead of leaving a null field.
 */
package image.to.text.ocr.activity;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import image.to.text.ocr.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
	private MainActivity target;

	private View cameraButtonView;

	public MainActivity_ViewBinding(MainActivity target, View source) {
		super(target, source);

		this.target = target;

		target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
		target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
		target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.camera_button, "field 'cameraButton' and method 'clickCamera'");
		target.cameraButton = Utils.castView(view, R.id.camera_button, "field 'cameraButton'", FloatingActionButton.class);
		cameraButtonView = view;
		// The debouncing listener drops a repeat tap that lands right after the first, so a double
		// tap does not run clickCamera twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View arg0) {
				target.clickCamera();
			}
		});
	}
}
