/*
 * Lazily holds one Volley RequestQueue for the app, built on the injected application context, and
 * tags each request before queueing it.
 */
package com.renrivan.kickon;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's single Volley request queue, created on first use.
 */
public class VolleyAppController {

    private static VolleyAppController instance;

    private RequestQueue requestQueue;

    public static synchronized VolleyAppController getInstance() {
        if (instance == null) {
            instance = new VolleyAppController();
        }
        return instance;
    }

    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Requires Injector.init to have run, since the context comes from the object graph.
            requestQueue = Volley.newRequestQueue(Injector.APP_CONTEXT());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }
}
