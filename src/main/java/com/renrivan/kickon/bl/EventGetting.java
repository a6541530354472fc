/*
 * Keeps one static pool of events, fetched in widening distance steps. Search radii come from the
 * remote Parse config and the position from the current user's "location" field. getEventRejected
 * gathers disliked event ids, which each later distance query receives. Each getEvent call takes
 * the next radius and merges the results into events, skipping object ids already seen. All state
 * is static and shared, so getEventRejected must finish before getEvent for its ids to be passed
 * on.
 */
package com.renrivan.kickon.bl;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.queries.KOEventQueries;
import com.renrivan.kickon.bl.queries.KOUserQueries;
import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/////////////////////// use this to get event publish
public class EventGetting {
    public static List<ParseObject> events;

    /**
     * Stays null until the asynchronous config fetch succeeds; getEvent cannot query before then.
     */
    public static List<Integer> eventSearchDistances;

    /**
     * Index of the next radius; each query advances it by one, so with distances [10, 25, 50]
     * successive getEvent calls search 10, then 25, then 50.
     */
    public static int toKMIndex = 0;
    public static int toKM = 10;

    /**
     * Object ids already merged into events, used by addListEvent to skip repeats.
     */
    public static List<String> listIDsPositiveList = new ArrayList<String>();
    /**
     * Ids of disliked events, passed to every distance query.
     */
    public static List<String> listIDsNegativeList = new ArrayList<String>();
    public static List<ParseObject> listEventDeciline = new ArrayList<ParseObject>();
    public static ParseGeoPoint currentPoint = null;

    /**
     * Assigns the static events list, so every instance and all static methods share the same
     * list.
     */
    public EventGetting(List<ParseObject> Events, CallBackFromParse<Object, List<ParseObject>> callback){

        getEventSearchDistances();
        this.events = Events;

    }

    /**
     * The location is read only while currentPoint is null. The config fetch is asynchronous, so
     * eventSearchDistances stays null until it succeeds.
     */
    public static void getEventSearchDistances(){
        if(currentPoint == null){
            if(ParseUser.getCurrentUser().get("location") != null){
                currentPoint = (ParseGeoPoint)ParseUser.getCurrentUser().get("location");
            }
        }

        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig parseConfig, ParseException e) {
                if (e == null)
                    eventSearchDistances = parseConfig.getList("eventSearchDistances");
            }
        });
    }

    public static void getEventRejected(final  CallBackFromParse<Object, List<ParseObject>> callback){
        // Fresh lists each call, so ids from an earlier call do not pile up.
        listIDsNegativeList = new ArrayList<>();
        listEventDeciline = new ArrayList<>();
        KOUserQueries.getEventsDisliked(new CallBackFromParse<Object, List<ParseObject>>() {
            @Override
            public void done(Object t1, List<ParseObject> response) {
                if(response != null) {
                    for (int i = 0; i < response.size(); i++) {
                        if(!listIDsNegativeList.contains(response.get(i).getObjectId())) {
                            listIDsNegativeList.add(response.get(i).getObjectId());
                            listEventDeciline.add(response.get(i));
                        }
                    }
                }
                // Receives the raw response, including any duplicates that were left out of the
                // lists.
                callback.done(t1,response);
            }
        });
    }

    public static void getEvent(final CallBackFromParse<Object, List<ParseObject>> callback){
        if(events == null){
            events = new ArrayList<ParseObject>();
        }

        // The fetch just started is asynchronous, so the caller gets (null, null) right away and
        // must call again once the distances have loaded.
        if(eventSearchDistances == null){
            getEventSearchDistances();
            callback.done(null,null);
        }
        else{
            // Once every radius has been used, no query runs and the callback is not called.
            if(toKMIndex < eventSearchDistances.size()) {
                toKM = eventSearchDistances.get(toKMIndex);
                toKMIndex++;
                KOEventQueries.getKOEventWithDistance(listIDsNegativeList,currentPoint, toKM, new CallBackFromParse<Object, List<ParseObject>>() {
                    @Override
                    public void done(Object t1, List<ParseObject> response) {
                        try {
                            if(response != null && response.size() > 0){
                                addListEvent(response);
                            }
                            callback.done(null, response);
                        }
                        catch (Exception ex){

                        }

                    }
                });
            }
        }
    }

    public static void addEvent(ParseObject event){
        if(!listIDsPositiveList.contains(event.getObjectId())){
            listIDsPositiveList.add(event.getObjectId());
        }

        if(!events.contains(event)){
            events.add(event);
        }
    }

    /**
     * An event whose id is already recorded is skipped even if it is missing from events;
     * addEvent, by contrast, checks the id and the list separately.
     */
    public static void addListEvent(List<ParseObject> newEvents){
        for(int i=0; i< newEvents.size(); i++){
            if(!listIDsPositiveList.contains(newEvents.get(i).getObjectId())){
                listIDsPositiveList.add(newEvents.get(i).getObjectId());

                if(!events.contains(newEvents.get(i))){
                    events.add(newEvents.get(i));
                }
            }
        }
    }

}
