/*
 * Stand-in for Realm, whose native library does not load on a desktop JVM: init and the default
 * configuration only.
 */
package io.realm;

import android.content.Context;

public class Realm {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (applicationContext == null)
            throw new IllegalStateException("Call Realm.init(context) first.");
        // Null is accepted here; Realm throws IllegalArgumentException for a null configuration.
        defaultConfiguration = configuration;
    }
}
