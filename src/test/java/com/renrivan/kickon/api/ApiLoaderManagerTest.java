/*
 * Checks that ApiLoaderManager hands failed requests to the callback's onFail with the expected
 * RestError. The shared callback records whichever outcome arrives in one of two fields. Each test
 * waits until either field is set, then checks the failure.
 */
package com.renrivan.kickon.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.location.Location;
import android.support.v4.app.FragmentActivity;

import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.loader.ApiLoadCompleteCallback;
import com.renrivan.kickon.api.loader.ApiLoaderManager;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.request.GetAddressRequest;
import com.renrivan.kickon.api.request.LoadDetailsKickonRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiLoaderManagerTest {

    private ApiLoaderManager loaderManager;
    private Object loaded;
    private ApiErrorResponse failure;

    /**
     * Whichever of onLoaded or onFail runs sets its own field; both fields start null in each
     * test, because JUnit builds a new instance per test.
     */
    private final ApiLoadCompleteCallback<Object> callback = new ApiLoadCompleteCallback<Object>() {
        @Override
        public void onLoaded(Object result) {
            loaded = result;
        }

        @Override
        public void onFail(ApiErrorResponse error) {
            failure = error;
        }
    };

    @Before
    public void setUp() {
        // The manager is bound to a fully set-up FragmentActivity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        loaderManager = new ApiLoaderManager(activity);
    }

    @Test
    public void aRequestTheServerRejectsComesBackThroughOnFail() throws Exception {
        Fixtures.completeUser("Sam", Fixtures.randomPlace());
        // An event whose id names no stored event, built from JSON by the app's Gson.
        EventModel missing = Injector.GSON().fromJson("{\"eventId\":\"noSuchEvent\"}", EventModel.class);

        loaderManager.load(new LoadDetailsKickonRequest(missing), callback);
        // Waits for either answer, so an unexpected onLoaded also ends the wait and the assertions
        // then report it.
        Await.until("the answer", () -> loaded != null || failure != null);

        assertNotNull(failure);
        assertEquals(RestError.PARSE_ERROR, failure.error);
    }

    @Test
    public void aPlaceWithoutAnAddressComesBackThroughOnFail() {
        Location sea = new Location("gps");
        // A point at sea, where no address is expected.
        sea.setLatitude(-40);
        sea.setLongitude(-30);

        loaderManager.load(new GetAddressRequest(sea), callback);
        Await.until("the answer", () -> loaded != null || failure != null);

        assertEquals(RestError.LOCATION_ERROR, failure.error);
    }
}
