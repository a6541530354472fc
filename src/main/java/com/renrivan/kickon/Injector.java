package com.renrivan.kickon;

import android.content.Context;

import com.google.gson.Gson;
import com.renrivan.kickon.bl.network.util.location.AppLocationManager;

import dagger.ObjectGraph;

/**
 * Static access to the app-wide objects of the object graph. init must run first (KickOnApp).
 */
public class Injector {

    private static ObjectGraph graph;

    public static void init(ObjectGraph objectGraph) {
        graph = objectGraph;
    }

    public static Context APP_CONTEXT() {
        return graph.get(Context.class);
    }

    public static Gson GSON() {
        return graph.get(Gson.class);
    }

    public static AppLocationManager LOCATION_MANAGER() {
        return graph.get(AppLocationManager.class);
    }
}
