package image.to.text.ocr.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener that puts the loaded bitmap straight into the result activity's image view.
 */
class ImageLoadListener implements RequestListener<Bitmap> {
    final ScannerResultActivity activity;

    ImageLoadListener(ScannerResultActivity activity) {
        this.activity = activity;
    }

    private void applyBitmap(Bitmap data) {
        ScannerResultActivity.getBinding(activity).content.imageView.setImageBitmap(data);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide's target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
            boolean isFirstResource) {
        // The bitmap is set here on the UI thread, so the target is not notified.
        activity.runOnUiThread(() -> applyBitmap(resource));
        return true;
    }
}
