/*
 * Builds the grouped event menu for the current user: five event groups from a cloud function,
 * then a sixth group of recent notifications. The cloud function V1_Event__ByCategory is called
 * with the user's objectId. Its list of maps is round-tripped through Gson into
 * RightMenuItemDescription objects, sorted by category into lists, and each list is wrapped into
 * FullRightMenuItemModel items. Notifications addressed to the user are then paged in and appended
 * last. Everything runs on the net thread and ends in dispatchSuccess, or in dispatchFail with
 * PARSE_ERROR on a ParseException.
 */
package com.renrivan.kickon.api.handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.renrivan.kickon.Consts;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.FullRightMenuItemModel;
import com.renrivan.kickon.api.model.RightMenuItemDescription;
import com.renrivan.kickon.api.request.LoadAttendingKickonsRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.RecentNotification;
import com.renrivan.kickon.client._User;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadAttendingKickonsHandler extends RequestHandler<LoadAttendingKickonsRequest,
        ObjectResponse<List<List<FullRightMenuItemModel>>>> {

    public LoadAttendingKickonsHandler(LoadAttendingKickonsRequest request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("userID", _User.getUser().getObjectId());
                    List<Map<String, Object>> result = ParseCloud.callFunction("V1_Event__ByCategory", params);
                    List<List<FullRightMenuItemModel>> groups = createEventGroups(parseMap(result));
                    // The notification group is added after the five event groups, so it always
                    // sits at index 5.
                    groups.add(createGroupItems(loadNotifications()));

                    dispatchSuccess(new ObjectResponse<>(groups));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    private List<RecentNotification> loadNotifications() throws ParseException {
        ParseQuery<RecentNotification> recentNotificationQuery = ParseQuery.getQuery("KORecentNotification");
        // include fetches the linked event together with each notification.
        recentNotificationQuery.whereEqualTo("receiver", _User.getUser())
                .include("event");

        List<RecentNotification> results = new ArrayList<>();
        int page = 0;
        // Uses the same paging as the other handlers: skip advances by DEFAULT_RESPONSE_NUMBER
        // after each find, and any short page, including an empty one, ends the loop.
        while (true) {
            List<RecentNotification> recentNotifications = recentNotificationQuery.find();
            results.addAll(recentNotifications);

            ++page;
            recentNotificationQuery.setSkip(page * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
            if (recentNotifications.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
                break;
            }
        }

        return results;
    }

    private RightMenuItemDescription[] parseMap(List<Map<String, Object>> response) {
        // This array is never filled; it only feeds getClass, so Gson knows to build a
        // RightMenuItemDescription[] of whatever length the JSON has.
        RightMenuItemDescription[] result = new RightMenuItemDescription[response.size()];

        GsonBuilder gsonBuilder = new GsonBuilder();
        // The category arrives as a number, so this adapter maps it through fromCategoryType
        // instead of using Gson's default name-based enum handling.
        gsonBuilder.registerTypeAdapter(RightMenuItemDescription.CategoryType.class, new JsonDeserializer<RightMenuItemDescription.CategoryType>() {
            @Override
            public RightMenuItemDescription.CategoryType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return RightMenuItemDescription.CategoryType.fromCategoryType(json.getAsInt());
            }
        });
        Gson gson = gsonBuilder.create();

        // Serialising the generic maps back to JSON lets Gson bind them to typed objects in one
        // step, applying the category adapter along the way.
        String fullJson = gson.toJson(response);
        return gson.fromJson(fullJson, result.getClass());
    }

    private List<List<FullRightMenuItemModel>> createEventGroups(RightMenuItemDescription... descriptions) {
        List<RightMenuItemDescription> yourKickons = new ArrayList<>();
        List<RightMenuItemDescription> attendingEvents = new ArrayList<>();
        List<RightMenuItemDescription> pastEvents = new ArrayList<>();
        List<RightMenuItemDescription> likedEvents = new ArrayList<>();
        List<RightMenuItemDescription> declinedEvents = new ArrayList<>();

        for (RightMenuItemDescription description : descriptions) {
            // Both past categories share one group, INVITED items are dropped from every group,
            // and any other value throws a RuntimeException.
            switch (description.getCategoryType()) {
                case YOUR:
                    yourKickons.add(description);
                    break;
                case ATTENDING:
                    attendingEvents.add(description);
                    break;
                case PAST_YOUR:
                case PAST_ATTENDING:
                    pastEvents.add(description);
                    break;
                case LIKE:
                    likedEvents.add(description);
                    break;
                case INVITED:
                    break;
                case DECLINED:
                    declinedEvents.add(description);
                    break;
                default:
                    throw new RuntimeException("Unknown category type. Category type = " + description.getCategoryType());
            }
        }

        // Group order is fixed as your, attending, liked, declined, past. A category with no items
        // still yields an empty list in its slot.
        List<List<FullRightMenuItemModel>> groups = new ArrayList<>();
        groups.add(createGroupItems(yourKickons));
        groups.add(createGroupItems(attendingEvents));
        groups.add(createGroupItems(likedEvents));
        groups.add(createGroupItems(declinedEvents));
        groups.add(createGroupItems(pastEvents));

        return groups;
    }

    /**
     * Takes a raw List so it can wrap either RightMenuItemDescription or RecentNotification items;
     * elements of any other type are skipped.
     */
    private List<FullRightMenuItemModel> createGroupItems(List objects) {
        List<FullRightMenuItemModel> groupItems = new ArrayList<>();
        for (Object object : objects) {
            if (object instanceof RightMenuItemDescription) {
                groupItems.add(new FullRightMenuItemModel((RightMenuItemDescription) object));
            } else if (object instanceof RecentNotification) {
                groupItems.add(new FullRightMenuItemModel((RecentNotification) object));
            }
        }
        return groupItems;
    }

}
