package com.renrivan.kickon;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * The app as a device runs it once installed: the manifest's install-time permissions are granted
 * before it starts (Robolectric grants none by itself). Parse sets up its saveEventually queue at
 * start and leaves it off for good without ACCESS_NETWORK_STATE. As in a new process, the event bus
 * starts empty: screens left open by an earlier test in this JVM hear nothing. Named in
 * robolectric.properties.
 */
public class InstalledKickOnApp extends KickOnApp {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
