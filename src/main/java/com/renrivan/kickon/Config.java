/*
 * Keeps one shared copy of the remote Parse configuration and exposes the invitation URL and event
 * search distances read from it. loadConfig fetches in the background on first use or reuses the
 * cached ParseConfig; either way populateFromConfig copies both values into fields before the
 * caller's callback runs. After a failed fetch, a Timer schedules one background retry that fills
 * the same fields on success but never calls the original callback.
 */
package com.renrivan.kickon;

import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Config {

    private static Config instance;

    private String urlInviteFriend = "";
    private List<Integer> eventSearchDistances;
    private ParseConfig parseConfig = null;
    private Timer timer;

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public void loadConfig(final ConfigCallback callback) {
        // if not cached, get remote config
        if (parseConfig == null) {
            ParseConfig.getInBackground(new ConfigCallback() {
                @Override
                public void done(ParseConfig config, ParseException e) {
                    if (e == null && config != null) {
                        parseConfig = config;
                        populateFromConfig();
                    } else {
                        // didn't get config, start timer to retry
                        startTimer();
                    }
                    // Runs after both success and failure, so callers must handle a null config
                    // with an error; after a failure the getters keep their earlier values.
                    callback.done(config, e);
                }
            });
        } else {
            // Re-reads the cached config so the fields match it before the callback fires.
            populateFromConfig();
            try {
                callback.done(parseConfig, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void populateFromConfig() {
        urlInviteFriend = parseConfig.getString("invitationURL");
        eventSearchDistances = parseConfig.getList("eventSearchDistances");
    }

    /**
     * Returns a fresh copy of the loaded list, so caller edits never reach the cache; with nothing
     * loaded it returns a fixed-size list backed by Consts.Config.DEFAULT_SEARCH_DISTANCE, here
     * [10, 50, 200].
     */
    public List<Integer> getEventSearchDistancesClone() {
        return eventSearchDistances == null ? Arrays.asList(Consts.Config.DEFAULT_SEARCH_DISTANCE)
                : new ArrayList<>(eventSearchDistances);
    }

    public String getUrlInviteFriend() {
        return urlInviteFriend;
    }

    private void startTimer() {
        timer = new Timer();
        // Fires once, RELOAD_CONFIG_TIME (5000 ms) after scheduling; a failed retry only prints
        // its error and schedules nothing further.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ParseConfig.getInBackground(new ConfigCallback() {
                    @Override
                    public void done(ParseConfig config, ParseException e) {
                        if (e == null) {
                            if (config != null) {
                                parseConfig = config;
                                populateFromConfig();
                                stopTimer();
                            }
                        } else {
                            // error, log it
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, Consts.Config.RELOAD_CONFIG_TIME);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

}
