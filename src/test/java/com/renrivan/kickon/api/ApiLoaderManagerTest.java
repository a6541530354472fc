package com.renrivan.kickon.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.renrivan.kickon.Await;
import com.renrivan.kickon.Fixtures;
import com.renrivan.kickon.Injector;
import com.renrivan.kickon.api.loader.ApiLoadCompleteCallback;
import com.renrivan.kickon.api.loader.ApiLoaderManager;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.request.LoadDetailsKickonRequest;
import com.renrivan.kickon.api.request.LoadKickonsRequest;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiLoaderManagerTest {

    private ApiLoaderManager loaderManager;
    private Object loaded;
    private ApiErrorResponse failure;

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
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        loaderManager = new ApiLoaderManager(activity);
    }

    @Test
    public void loadKickonsComesBackAsTheNearbyUpcomingEvents() throws Exception {
        ParseGeoPoint place = Fixtures.randomPlace();
        ParseUser organiser = Fixtures.completeUser("Olga", place);
        ParseObject event = ParseObject.create("KOEvent");
        event.put("eventName", "Rooftop party");
        event.put("date", new Date(System.currentTimeMillis() + 86400000L));
        event.put("location", place);
        event.put("privacyStatus", 1);
        event.save();
        Attendee.createAttendee((_User) organiser, (Event) event, 1, 1, true, true).save();
        Fixtures.completeUser("Sam", place);

        loaderManager.load(new LoadKickonsRequest(new ArrayList<String>()), callback);
        Await.until("the kickons", () -> loaded != null || failure != null);

        List<?> kickons = (List<?>) loaded;
        assertEquals(1, kickons.size());
        EventModel kickon = (EventModel) kickons.get(0);
        assertEquals(event.getObjectId(), kickon.getEventId());
        assertEquals("Rooftop party", kickon.getName());
        assertEquals("Olga Tester", kickon.getOrganiser().getFullName());
    }

    @Test
    public void aRequestTheServerRejectsComesBackThroughOnFail() throws Exception {
        Fixtures.completeUser("Sam", Fixtures.randomPlace());
        EventModel missing = Injector.GSON().fromJson("{\"eventId\":\"noSuchEvent\"}", EventModel.class);

        loaderManager.load(new LoadDetailsKickonRequest(missing), callback);
        Await.until("the answer", () -> loaded != null || failure != null);

        assertNotNull(failure);
        assertEquals(RestError.PARSE_ERROR, failure.error);
    }
}
