/*
 * Stand-in for the camera device, which a desktop JVM does not have: a plain view whose capture
 * delivers a JPEG frame of what the view shows, at the view's size, to the listeners.
 */
package image.to.text.ocr.view.cameraview;

public abstract class CameraListener {

    public void onPictureTaken(byte[] picture) {
    }
}
