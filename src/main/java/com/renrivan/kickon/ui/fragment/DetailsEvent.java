/*
 * Loads one KOEvent object from Parse by its "objectId" argument and fills the inflated layout
 * with it through FindView. The progress indicator is shown before the query starts and hidden in
 * the query callback. On a query error, or on any exception while the load is being set up, the
 * user is sent to MainActivity. onCreateView returns the root view straight away, and the callback
 * fills it in later once the data arrives.
 */
package com.renrivan.kickon.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.ui.Section;
import com.renrivan.kickon.ui.adapter.support.koEventsPagerAdapter.FindView;
import com.renrivan.kickon.ui.navigation.NavigationController;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class DetailsEvent extends BaseKickOnFragment {

    private ParseObject mEvent;
    View rootView;
    /**
     * Created in the query callback, so it stays null until the event has loaded.
     */
    private FindView findView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try{

            // Runs before inflation, so if this throws (for example, with no controller), rootView
            // stays unset when the catch block returns it.
            getNavigationController().showProgress();
            rootView = inflater.inflate(R.layout.fragment_kickons, container, false);

            String event_objectId = getArguments().getString("objectId");

            ParseQuery<ParseObject> query = ParseQuery.getQuery("KOEvent");

            // getInBackground does not block onCreateView; done later receives either the object
            // or an exception.
            query.getInBackground(event_objectId, new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject event, ParseException e) {
                    Logger.logMessage("done get event object id");
                    // A fragment that has left its activity meanwhile has nothing to show it in.
                    if (!isAdded()) {
                        return;
                    }
                    // A successful load fills the view; an error goes to MainActivity, as a failed
                    // setup does below. Either way the progress indicator is hidden.
                    if (e == null) {
                        Logger.logMessage("objectId: " + event.getObjectId());
                        findView= new FindView(rootView);
                        findView.setContents(event, getActivity());
                        getNavigationController().hideProgress();
                    } else {
                        getNavigationController().hideProgress();
                        getNavigationController().navigateTo(MainActivity.class, false, Section.NONE, null);
                    }
                }
            });

        }catch(Exception e){

            // Reached when arguments are missing or any setup step throws; the controller is
            // checked for null because a failed cast in onAttach leaves it unset.
            final NavigationController navigationController = getNavigationController();
            if (navigationController != null) {
                navigationController.hideProgress();
                navigationController.navigateTo(MainActivity.class, false, Section.NONE, null);
            }
        }

        return rootView;
    }

}
