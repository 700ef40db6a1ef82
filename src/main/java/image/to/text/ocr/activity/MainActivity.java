/*
 * Hosts the scan list fragment and acts on its callbacks. Opening an item starts the result screen
 * with that item's id. The fragment's controller state decides whether the camera button shows and
 * whether back closes the controller or the activity. These callbacks use the bound views and the
 * fragment field, so onCreate must have run first.
 */
package image.to.text.ocr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import image.to.text.ocr.R;
import image.to.text.ocr.fragment.ScannerBaseFragment;
import image.to.text.ocr.model.ScanItem;

/**
 * Launcher: the list of saved scans and the camera button that starts a new scan.
 */
public class MainActivity extends BaseActivity implements ScannerBaseFragment.OnFragmentListener {

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.navigation_view)
    NavigationView navigationView;

    @BindView(R.id.camera_button)
    FloatingActionButton cameraButton;

    private ScannerBaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // view tree that call creates.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // After a recreate the fragment manager has already restored the fragment.
        fragment = (ScannerBaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Adding a fragment only when none was restored keeps a second one from being stacked over
        // the restored one.
        if (fragment == null) {
            fragment = new ScannerBaseFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    void clickCamera() {
        startActivity(new Intent(this, ScannerActivity.class));
    }

    @Override
    public void onControllerToggled(boolean isActive) {
        // The button is gone, not just invisible, while the controller is inactive, so it takes no
        // space in the layout.
        cameraButton.setVisibility(isActive ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemOpened(ScanItem item) {
        Intent intent = new Intent(this, ScannerResultActivity.class);
        // The id travels under the "IdSelected" extra, so the receiving screen must read that same
        // key.
        intent.putExtra("IdSelected", item.getId());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // An open selection bar is closed first; only then does back leave.
        if (!fragment.hideControllerIfShown())
            super.onBackPressed();
    }
}
