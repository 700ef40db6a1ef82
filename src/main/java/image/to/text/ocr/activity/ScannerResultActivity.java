package image.to.text.ocr.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import image.to.text.ocr.databinding.ActivityScannerResultBinding;

import image.to.text.ocr.helper.RatingHelper;
import image.to.text.ocr.helper.ScanStorage;

import image.to.text.ocr.R;
import image.to.text.ocr.application.MyApplication;

import java.io.File;
import java.util.Date;

import image.to.text.ocr.model.ScanItem;

/**
 * Shows one scan result in either text mode or image mode. The options menu is rebuilt from
 * textMode and isFavorite, so both must be set before the menu is invalidated.
 */
public class ScannerResultActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private ActivityScannerResultBinding binding;
    private ScanItem scanResult = null;
    private boolean isFavorite = false;

    private boolean textMode = true;

    /**
     * Package-level accessor so ImageLoadListener can reach the binding without it being exposed
     * publicly.
     */
    static ActivityScannerResultBinding getBinding(ScannerResultActivity activity) {
        return activity.binding;
    }

    private void copyText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", binding.content.resultText.getText().toString());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadImage() {
        // With no image path, image mode stays empty while text mode still works.
        if (scanResult.getImagePath() != null) {

            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(scanResult.getImagePath())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .listener(new ImageLoadListener(this))
                    .submit();
        }
    }

    private void loadResult() {
        // An "IdSelected" extra opens a stored result by id. Without it, the most recent upload's
        // result is shown.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("IdSelected")) {
            String id = getIntent().getStringExtra("IdSelected");
            scanResult = ScanStorage.getInstance().getById(id);
        } else {
            scanResult = ScanStorage.getInstance().getLastResult();
        }

        // With no result there is nothing to show, so the activity finishes.
        if (scanResult != null) {
            binding.content.resultText.setText(scanResult.getText());
            isFavorite = scanResult.isFavorite();
            loadImage();

            // Counts result views in the settings JSON. The rating prompt fires when (count + 10)
            // is a multiple of 15, so at counts 5, 20, 35 and so on.
            int count = MyApplication.getDatabase().optInt("show_result_count", 0) + 1;
            MyApplication.putSetting("show_result_count", count);
            MyApplication.saveDatabase();
            if ((count + 10) % 15 == 0) {
                RatingHelper.Companion.show(this, null);
            }

        } else finish();

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // When nothing has focus, a fresh view stands in so the hide call still has a window token
        // to ask for.
        if (view == null) {
            view = new View(getApplicationContext());
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void shareFile() {
        if (scanResult == null || scanResult.getImagePath() == null) return;

        File file = new File(scanResult.getImagePath());

        try {
            Intent share = new Intent(Intent.ACTION_SEND);

            // The authority string must match a FileProvider declared for this app. Any failure to
            // build or launch the share is caught and only logged.
            Uri uri = FileProvider.getUriForFile(this, "image.to.text.ocr.provider", file);
            if (uri != null) {
                share.setDataAndType(uri, "image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share File"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareText() {
        String textToShare = binding.content.resultText.getText().toString();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, "Share using");
        startActivity(shareIntent);
    }

    /**
     * Invalidating the menu re-runs onCreateOptionsMenu, so the copy item follows the new mode.
     */
    private void updateView() {
        hideKeyboard();

        binding.content.textScroll.setVisibility(textMode ? View.VISIBLE : View.GONE);
        binding.content.imageContainer.setVisibility(textMode ? View.GONE : View.VISIBLE);

        invalidateOptionsMenu();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Acts only on a real mode change, so reselecting the current mode does not redo the
        // refresh.
        if (checkedId == R.id.text) {
            if (!textMode) {
                textMode = true;
                updateView();
            }
        } else if (checkedId == R.id.image) {
            if (textMode) {
                textMode = false;
                updateView();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityScannerResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adsLayout = binding.content.adContainer;
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("Scanned Text");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Checked before the listener is attached, so this initial selection does not trigger
        // onCheckedChanged.
        binding.content.modeGroup.check(R.id.text);
        binding.content.modeGroup.setOnCheckedChangeListener(this);

        // loadResult sets isFavorite before updateView invalidates the menu, so the favorite icon
        // starts out correct.
        loadResult();
        updateView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.report, menu);
        menu.findItem(R.id.favorite).setIcon(isFavorite ? R.mipmap.favorite_icon : R.mipmap.favorite_outline_icon);
        // Copy only applies to the text, so it is hidden in image mode.
        menu.findItem(R.id.copy).setVisible(textMode);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.favorite) {
            isFavorite = !isFavorite;

            item.setIcon(isFavorite ? R.mipmap.favorite_icon : R.mipmap.favorite_outline_icon);

            // Saves the new favorite state together with the current time.
            ScanStorage.getInstance().setFavorite(scanResult, isFavorite, new Date());
        } else if (id == R.id.copy) {
            copyText();
        } else if (id == R.id.share) {
            if (textMode) {
                shareText();
            } else {
                shareFile();
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
