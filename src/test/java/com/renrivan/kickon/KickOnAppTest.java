package com.renrivan.kickon;

import static org.junit.Assert.assertEquals;

import com.parse.ParseConfig;
import com.renrivan.kickon.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KickOnAppTest {

    @Test
    public void startLoadsTheServersConfigAndSeedsTheSearchDistance() throws Exception {
        // Robolectric keeps statics between tests: once the launch's own start is done, start the
        // app again as a new process would, with no config cached and no distance stored.
        Await.until("the launch's config", () -> !Config.getInstance().getUrlInviteFriend().isEmpty());
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit().clear().commit();
        Field cached = Config.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();

        Await.until("the config from the server", AppPrefs::hasCustomSearchDistance);

        // Parse reached the manifest's server with the app's keys: the config is the seeded one.
        assertEquals("http://127.0.0.1:1337/invite", ParseConfig.getCurrentConfig().getString("invitationURL"));
        assertEquals("http://127.0.0.1:1337/invite", Config.getInstance().getUrlInviteFriend());
        assertEquals(Arrays.asList(15, 40, 120), Config.getInstance().getEventSearchDistancesClone());
        assertEquals(15, AppPrefs.getCustomSearchDistance());
    }
}
