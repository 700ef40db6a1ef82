package image.to.text.ocr.application;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.multidex.MultiDex;

import image.to.text.ocr.billing.BillingClientLifecycle;
import image.to.text.ocr.utils.ConnectionLiveData;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.nio.charset.Charset;

import org.json.JSONObject;

import kotlin.io.FilesKt;

import image.to.text.ocr.utils.DatabaseMigration;

/**
 * Holds the settings JSON stored in db.json and sets up Realm, billing and network monitoring.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    public boolean initialized = false;
    JSONObject database;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Valid only once onCreate has set the instance.
     */
    public static JSONObject getDatabase() {
        return getInstance().getDatabaseJson();
    }

    private void initRealm() {
        Realm.init(this);
        // If the Realm models change, the schema version and DatabaseMigration must change
        // together.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new DatabaseMigration())
                .build();
        Realm.setDefaultConfiguration(config);
    }

    private void onNetworkAvailable(Boolean networkAvailable) {
        // Retries billing setup when the network comes back after a failed setup.
        if(networkAvailable && getBillingLifecycle().isBillingSetupFailed()) {
            getBillingLifecycle().initializeBillingClient();
        }
    }

    /**
     * Changes the settings only in memory; saveDatabase writes them to disk. Put errors are logged
     * and otherwise ignored.
     */
    public static void putSetting(String key, Object value) {
        try {
            getDatabase().put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveDatabase() {
        try {
            FilesKt.writeText(
                    new File(MyApplication.getInstance().getDatabasePath()),
                    MyApplication.getInstance().getDatabaseJson().toString(),
                    Charset.forName("UTF-8")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public BillingClientLifecycle getBillingLifecycle() {
        return BillingClientLifecycle.Companion.getInstance(this);
    }

    public String getDatabasePath() {
        return getFilesDir().getAbsolutePath() + "/db.json";
    }

    public JSONObject getDatabaseJson() {
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // A missing or unparsable file falls back to empty settings, so every opt* lookup
            // returns its default.
            database = new JSONObject(
                    FilesKt.readText(
                            new File(getDatabasePath()),
                            Charset.forName("UTF-8")
                    )
            );
        } catch (Exception e) {
            database = new JSONObject();
        }

        // Set after the settings are loaded, so getDatabase never sees them unassigned.
        MyApplication.instance = this;
        initRealm();
        (new ConnectionLiveData(getApplicationContext())).observeForever(this::onNetworkAvailable);
        // The billing lifecycle follows the process lifecycle rather than any single activity.
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(getBillingLifecycle());
    }
}
