/*
 * Builds a new ConnectionLiveData over the application instance on every call and returns its
 * isConnected answer.
 */
package image.to.text.ocr.utils;

import image.to.text.ocr.application.MyApplication;

/**
 * Tells whether the device has a connected network right now.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        return new ConnectionLiveData(MyApplication.getInstance()).isConnected();
    }
}
