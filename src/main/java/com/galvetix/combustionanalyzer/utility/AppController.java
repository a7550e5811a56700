package com.galvetix.combustionanalyzer.utility;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvetix.combustionanalyzer.realm.DatabaseManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: opens the data store, makes sure the default rows exist, and holds the few
 * values the screens share.
 */
public class AppController extends Application {
    public static final long SCHEMA_VERSION = 7;

    private static AppController instance;

    /** Set when a test starts. */
    public boolean toggleBLE;
    /** The map image MapsActivity hands to the customer form, Base64-encoded. */
    public String tempMapLocation = "";

    private Preferences pref;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        pref = new Preferences(this);
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(SCHEMA_VERSION)
                .migration(new Migration())
                .build());
        DatabaseManager databaseManager = new DatabaseManager();
        databaseManager.checkAndCreateDefaultOperator();
        databaseManager.checkAndCreateDefaultCustomer();
    }

    public Preferences getPref() {
        return pref;
    }

    public StringValuesRef getStringRef() {
        return StringValuesRef.getInstance(this);
    }

    /**
     * Whether a permission has been asked for before, which tells a first request from a
     * refusal the user asked not to be shown again.
     */
    public static class Preferences {
        private static final String KEY_LOCATION_PERMISSION = "location_permission_asked";
        private static final String KEY_STORAGE_WRITE_PERMISSION = "storage_write_permission_asked";

        private final SharedPreferences preferences;

        Preferences(Context context) {
            preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        }

        public boolean isLocationPermissionAvailable() {
            return preferences.getBoolean(KEY_LOCATION_PERMISSION, false);
        }

        public void setKeyLocationPermission(boolean asked) {
            preferences.edit().putBoolean(KEY_LOCATION_PERMISSION, asked).apply();
        }

        public boolean isStorageWritePermissionAvailable() {
            return preferences.getBoolean(KEY_STORAGE_WRITE_PERMISSION, false);
        }

        public void setKeyStorageWritePermission(boolean asked) {
            preferences.edit().putBoolean(KEY_STORAGE_WRITE_PERMISSION, asked).apply();
        }
    }
}
