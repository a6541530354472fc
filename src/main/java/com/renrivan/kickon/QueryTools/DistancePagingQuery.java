/*
 * Runs a paged find limited to a radius around a point, taking the radius from the configured
 * search distances. Each constructor starts an asynchronous config load whose callback copies the
 * distance list. Until that copy arrives, or while no point is set, executeQuery adds no filter,
 * sets hasMoreData false and calls the caller back with nulls. Otherwise the last distance becomes
 * a within-kilometers filter on "location", the list is emptied, and PagingQuery runs the query.
 * The overridden find callback hands each page to addToUnservicedResults, advances page, and calls
 * resume while unservicedResults is below readAheadCountLimit.
 */
package com.renrivan.kickon.QueryTools;

import com.renrivan.kickon.Config;
import com.renrivan.kickon.ui.navigation.NavigationController;
import com.parse.ConfigCallback;
import com.parse.FindCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.List;

/**
 *
 * This is an extension of the paging query, but instead
 * of paging at a specific value per page, it is used to pull data by pre defined distances
 *
 */
public class DistancePagingQuery extends PagingQuery
{

    //holding the current point
    private ParseGeoPoint currentPoint;
    //Distances to search for events by
    protected List<Integer> distances;
    private final static int MAX_DISTANCE = 20;

    public DistancePagingQuery(ParseExecutable parseExecutable, int executionAction)
    {
        super(parseExecutable, executionAction);
        // distances stays null until this callback runs. The error argument is ignored, so the
        // clone is taken even when the load fails.
        Config.getInstance().loadConfig(new ConfigCallback()
        {

            @Override
            public void done(ParseConfig config, ParseException e)
            {
                distances = Config.getInstance().getEventSearchDistancesClone();
            }
        });
    }

    public DistancePagingQuery(NavigationController navigationController, ParseExecutable parseExecutable, int executionAction)
    {
        super(navigationController, parseExecutable, executionAction);
        Config.getInstance().loadConfig(new ConfigCallback()
        {

            @Override
            public void done(ParseConfig config, ParseException e)
            {
                distances = Config.getInstance().getEventSearchDistancesClone();
            }
        });
    }

    public ParseGeoPoint getCurrentPoint()
    {
        return currentPoint;
    }

    /**
     * Must be set before executeQuery; without it, the query answers with null results and no more
     * data.
     */
    public void setCurrentPoint(ParseGeoPoint currentPoint)
    {
        this.currentPoint = currentPoint;
    }

    @Override
    public void executeQuery()
    {
        if(addDistanceFieldToQuery())
        {
            super.executeQuery();
        }else
        {
            hasMoreData = false;
            //return nothing, so the client does not hang
            parseExecutable.callCallBack(null,null);
        }
    }

    protected boolean addDistanceFieldToQuery()
    {
        if(currentPoint != null && distances != null && !distances.isEmpty())
        {
            try
            {
                // Example: with distances [5, 10, 20], the filter is 20 km and the list is then
                // cleared, so a later call finds it empty and returns false.
                parseExecutable.parseQuery.whereWithinKilometers(
                        "location",
                        currentPoint,
                        //take the value at the end of the list,
                        //then clear the list
                        distances.get(distances.size() - 1)
                );

                distances.clear();
                return true;
            }catch(NullPointerException ne)
            { ne.printStackTrace();}
        }
        return false;
    }

    @Override
    public void setMFindCallback()
    {
        mFindCallback = new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                // For a non-empty page, every object goes to addToUnservicedResults and the
                // caller's findCallback receives the whole page.
                if(objects != null && objects.size() != 0)
                {
                    for(int i = 0; i < objects.size(); i++)
                    {
                        ParseObject object = objects.get(i);
                        if(!addToUnservicedResults(object))
                        {
                        }
                    }
                    //call the code which called us initially
                    parseExecutable.findCallback.done(objects, e);

                    page = page + 1;
                    // Keeps pulling pages while fewer than readAheadCountLimit results wait
                    // unserviced.
                    if(unservicedResults.size() < readAheadCountLimit)
                    {
                        resume();
                    }
                }else
                {
                    // For a null or empty page with the list emptied, the caller gets the final
                    // result and paging stops. A non-empty list would apply its last distance,
                    // restart at page 0 and resume.
                    if(distances.size() == 0)
                    {
                        //we are done, no more data, so let them know
                        parseExecutable.findCallback.done(objects, e);
                        hasMoreData = false;
                    }else
                    {
                        addDistanceFieldToQuery();
                        page = 0;
                        resume();

                    }
                }

                try
                {
                    // Progress is hidden after every page, including pages that go on to call
                    // resume.
                    navigationController.hideProgress();
                }catch (NullPointerException ne){ne.printStackTrace();}
            }
        };
    }


}
