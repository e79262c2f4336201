/*
 * Shows the app's settings screen from R.xml.preferences and stores the values in the shared
 * preferences file named "WhereIsMoney.prop" instead of the default file.
 */
package since2006.apps.whereismoney.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.R;

/**
 * 应用程序的设定画面
 *
 */
public class Preferences extends PreferenceActivity {
    
    /* (non-Javadoc)
     * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AppConfig.loggingEnabled) Log.v("Preferences", "onCreate()");
        super.onCreate(savedInstanceState);
        // The file name must be set before addPreferencesFromResource, so the inflated preferences
        // read and write that file.
        getPreferenceManager().setSharedPreferencesName("WhereIsMoney.prop");
        addPreferencesFromResource(R.xml.preferences);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        if (AppConfig.loggingEnabled) Log.v("Preferences", "onStart()");
        super.onStart();
    }
   
    
}
