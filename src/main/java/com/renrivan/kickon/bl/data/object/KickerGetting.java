package com.renrivan.kickon.bl.data.object;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.bl.queries.KOUserQueries;
import com.renrivan.kickon.bl.queries.QueriesConstants;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.List;

/**
 * This model class manages the information necessary to get
 * nearby users asynchronously, page by page, and hands them
 * back through a call back.
 */

public class KickerGetting {

    private double distance = QueriesConstants.LIMIT_DISTANCE ;
    private int page = 0 ;
    private ParseGeoPoint currentLocation;

    /**
     * Public constructor
     */
    public KickerGetting() {
    }

    /**
     * Public constructor
     * @param page  page number
     * @param geoPoint  current location
     */
    public KickerGetting(int page, ParseGeoPoint geoPoint) {
        this.page = page;
        this.currentLocation = geoPoint;
    }

    /**
     * Method to take the next page of KOUsers around the current location,
     * widening the search distance by 5 up to 20 when nothing is found.
     * @param objectIds
     * @param callBackFromParse
     */
    public void getDistanceKicker( final List<String> objectIds , final CallBackFromParse<Object, List<ParseObject>> callBackFromParse ) {

        Logger.logMessage("getEvent");

        // Page is incremented before querying, so an object built with page 0 asks for page 1
        // first.
        this.page++ ;

        KOUserQueries.getKOUserWithDistance(objectIds, page, currentLocation, distance, new CallBackFromParse<Object, List<ParseObject>>() {
            @Override
            public void done(Object request, List<ParseObject> users) {

                if (users != null && users.size() != 0) {
                    Logger.logMessage("getDistance event not null ");
                    Logger.logMessage("getDistance event not null size:  " + users.size());
                    // The empty string is passed as the request argument on success and on final
                    // failure alike.
                    callBackFromParse.done("", users);
                } else {
                    Logger.logMessage("getDistance event null");
                    // With no results, the search restarts at the first page with a radius 5
                    // wider. Starting at 5, it tries 5, 10, 15 and 20, then stops at 25 and
                    // reports null. Distance is kept in this object, so a later call starts at the
                    // widest radius reached.
                    page = 0;
                    distance = distance + QueriesConstants.LIMIT_DISTANCE;
                    if ( distance <= QueriesConstants.LIMIT_DISTANCE_MAX ) {
                        getDistanceKicker(objectIds, callBackFromParse);
                    }
                    else {
                        callBackFromParse.done("", null);
                    }
                }
            }
        });
    }

}
