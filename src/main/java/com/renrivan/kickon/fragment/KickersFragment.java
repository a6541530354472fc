/*
 * Presents people who asked to join one kickon as swipe cards and records each accept or decline.
 * A retained KickersSwipeCardFragment shows the cards and calls back through
 * SwipeFragmentEventListener. When it calls loadNextPage, this class requests kickers for
 * kickonId, excluding excludeUserIds, and feeds the result to the swipe fragment. Accept and
 * decline send approve or reject requests through the activity loader manager with no callback.
 * The listener is attached in onResume and detached in onPause, so callbacks arrive only while
 * this fragment is resumed.
 */
package com.renrivan.kickon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.AppActivity;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.model.AttendeeModel;
import com.renrivan.kickon.api.request.ApproveKickerRequest;
import com.renrivan.kickon.api.request.LoadKickersForKickonRequest;
import com.renrivan.kickon.api.request.RejectKickerRequest;

import java.util.ArrayList;
import java.util.List;

public class KickersFragment extends LoaderFragment implements SwipeCardFragment.SwipeFragmentEventListener
{
    @InjectView(R.id.empty_text)
    public TextView emptyText;
    @InjectView(R.id.progress)
    public ProgressBar progress;

    private KickersSwipeCardFragment swipeFragment;
    private String kickonId;
    /**
     * Holds the user ids from the most recent result and is passed with the next request. For
     * example, if a result holds users a and b, the next request excludes them; if that request
     * returns only c, the list becomes [c].
     */
    private List<String> excludeUserIds;

    public static KickersFragment getInstance(Bundle args)
    {
        KickersFragment fragment = new KickersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        excludeUserIds = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.kickers_fragment, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The "object_id" argument is required; a missing id fails fast here, before any request
        // is built.
        kickonId = getArguments().getString("object_id");
        if(kickonId == null)
            throw new RuntimeException("Kickon id is null!");

        // The swipe fragment survives view recreation, so its cards are kept and it is created
        // only once.
        if(swipeFragment == null)
            createSwipeFragment();

        ((AppActivity)getActivity()).getNavigationBar().setActionTitle(getArguments().getString("title"));
    }

    private void createSwipeFragment()
    {
        swipeFragment = new KickersSwipeCardFragment();
    }

    private void switchFragment(Fragment fragment)
    {
        // Replacing into the container on every resume puts the same retained instance back in
        // place.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        swipeFragment.setEventListener(this);
        switchFragment(swipeFragment);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        swipeFragment.setEventListener(null);
    }

    private void loadKickers()
    {
        progress.setVisibility(View.VISIBLE);
        FlurryAgent.logEvent("com.kickon.myevent.invite.start");

        getFragmentLoaderManager().load(new LoadKickersForKickonRequest(kickonId, excludeUserIds), new LoadCompleteCallback<List<AttendeeModel>>()
        {
            @Override
            public void onLoaded(List<AttendeeModel> result)
            {
                onKickersLoaded(result);
            }
        });
    }

    private void onKickersLoaded(List<AttendeeModel> attendeeModels)
    {
        progress.setVisibility(View.GONE);
        FlurryAgent.logEvent("com.kickon.myevent.invite.list");

        // Clearing runs even on an empty or null result, so the next request then excludes no one.
        excludeUserIds.clear();

        if(attendeeModels != null && !attendeeModels.isEmpty())
        {
            emptyText.setVisibility(View.GONE);

            for(AttendeeModel attendeeModel : attendeeModels)
            {
                // Null entries or entries without a user are left out of the exclusion list but
                // are still handed to the swipe fragment.
                if(attendeeModel != null && attendeeModel.getUser() != null)
                    excludeUserIds.add(attendeeModel.getUser().getUserId());
            }

            // New cards are added to whatever the swipe fragment already holds.
            swipeFragment.addObjects(attendeeModels);
        }else
            emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadNextPage(int offset, int count)
    {
        loadKickers();
    }

    @Override
    public void onAccept(Object object)
    {
        FlurryAgent.logEvent("com.kickon.myevent.invite.accepted");

        // The cast relies on the swipe adapter holding only AttendeeModel items.
        if(object != null)
            onAcceptKicker((AttendeeModel)object);
    }

    @Override
    public void onDecline(Object object)
    {
        FlurryAgent.logEvent("com.kickon.myevent.invite.declined");
        if(object != null)
            onDeclinedKicker((AttendeeModel) object);
    }

    @Override
    public void onReport(Intent report)
    {

    }

    private void onAcceptKicker(AttendeeModel attendeeModel)
    {
        if(attendeeModel != null && attendeeModel.getUser() != null)
            getActivityLoaderManager().load(new ApproveKickerRequest(kickonId, attendeeModel.getUser().getUserId()), null);
    }

    private  void onDeclinedKicker(AttendeeModel attendeeModel)
    {
        if(attendeeModel != null && attendeeModel.getUser() != null)
            getActivityLoaderManager().load(new RejectKickerRequest(kickonId, attendeeModel.getUser().getUserId()), null);
    }
}
