/*
 * Sets up the app process: initializes Parse, starts the asynchronous config load, then
 * initializes Crashlytics, Flurry and the Dagger object graph handed to Injector, without waiting
 * for the config. When the config callback fires and no custom search distance is saved, it stores
 * the first configured distance.
 */
package com.renrivan.kickon;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.client.Client;
import com.renrivan.kickon.utils.AppPrefs;
import com.parse.ConfigCallback;
import com.parse.Parse;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class KickOnApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Has to run before loadConfig, which calls ParseConfig straight away.
        parseInit();
        Config.getInstance().loadConfig(new ConfigCallback() {
            @Override
            public void done(ParseConfig config, ParseException e) {
                // The callback also runs after a failed fetch, and the list then comes from the
                // defaults; with no remote list and no saved preference, 10 is stored.
                if (!AppPrefs.hasCustomSearchDistance()) {
                    List<Integer> distances = Config.getInstance().getEventSearchDistancesClone();
                    if (distances != null && !distances.isEmpty()) {
                        AppPrefs.setCustomSearchDistance(distances.get(0));
                    }
                }
            }
        });
        initCrashlytics();
        initFlurry();

        Injector.init(ObjectGraph.create(new AppModule(this)));
    }

    private void parseInit() {
        Client.registerSubclasses();

        Parse.initialize(this, getString(R.string.parse_app_id), getString(R.string.parse_client_key));
        ParseFacebookUtils.initialize(getApplicationContext());
    }

    private void initCrashlytics() {
        Fabric.with(this, new Crashlytics());
    }

    private void initFlurry() {
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, getString(R.string.flurry_application_key));
    }

}
