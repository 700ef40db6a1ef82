/*
 * Publishes connectivity as a Boolean. When the first observer arrives, it sets the current state
 * and registers for default-network changes; when the last observer leaves, it unregisters.
 */
package image.to.text.ocr.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

/**
 * Holds true while a network is connected and follows the system's default network while observed.
 */
public class ConnectionLiveData extends LiveData<Boolean> {
    private final ConnectivityManager connectivityManager;

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // postValue is used because the callback runs off the main thread; the value reaches
            // observers on the main thread.
            postValue(true);
        }

        @Override
        public void onLost(Network network) {
            postValue(false);
        }
    };

    public ConnectionLiveData(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    protected void onActive() {
        // The current state is set before registering, so observers get a value at once instead of
        // waiting for a change.
        setValue(isConnected());
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    protected void onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
