/*
 * Hosts the event-search screen, swapping a swipe-card child fragment and a search child fragment
 * inside R.id.container. The swipe fragment asks for more cards through loadNextPage, which shows
 * the search fragment and either loads the single event named by the "object_id" argument or runs
 * a location-gated search; results go back into the swipe fragment, which is shown again. Accept
 * and decline on a card send like and dislike requests, and the search fragment's buttons reset
 * the cards, open the policy dialog or share an invite. A Timer started with each search logs
 * analytics ticks at 10 and 20 seconds and is stopped when results arrive, on pause, or by its own
 * cancel event.
 */
package com.renrivan.kickon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.Consts;
import com.renrivan.kickon.Injector;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.AppActivity;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.request.DislikeKickonRequest;
import com.renrivan.kickon.api.request.LikeKickonRequest;
import com.renrivan.kickon.api.request.LoadKickonRequest;
import com.renrivan.kickon.api.request.LoadKickonsRequest;
import com.renrivan.kickon.ui.dialog.LocationAvailableDialog;
import com.renrivan.kickon.ui.dialog.PolicyDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KickonsFragment extends LoaderFragment implements SwipeCardFragment.SwipeFragmentEventListener,
        SearchKickonFragment.ButtonClickListener {

    private KickonsSwipeCardFragment swipeFragment;
    private SearchKickonFragment searchFragment;
    /**
     * Event ids sent with each search so they can be left out; it holds only the ids of the latest
     * non-empty batch, because onKickonsLoaded clears it before adding.
     */
    private List<String> excludeEventIds;
    /**
     * Non-null only while a search is being timed; startTimer and stopTimer keep at most one Timer
     * alive.
     */
    private Timer timer;

    /**
     * The arguments may carry "object_id", which makes the first page load that one event before
     * any search runs.
     */
    public static KickonsFragment getInstance(@Nullable Bundle params) {
        KickonsFragment fragment = new KickonsFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        excludeEventIds = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.kickon_fragment, container, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragments live in fields, so a recreated view reuses the same instances and
        // the cards they already hold.
        if (swipeFragment == null) {
            createSwipeFragment();
        }

        if (searchFragment == null) {
            createSearchFragment();
        }
    }

    private void createSwipeFragment() {
        swipeFragment = new KickonsSwipeCardFragment();
    }

    private void createSearchFragment() {
        searchFragment = new SearchKickonFragment();
    }

    /**
     * commitAllowingStateLoss lets this run from load callbacks that may arrive after the state
     * was saved, accepting that such a transaction can be lost on restore.
     */
    private void switchFragment(Fragment fragment) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((AppActivity) getActivity()).getNavigationBar().setActionTitle(getString(R.string.app_name));
        // Listeners and the EventBus registration are added here and removed in onPause, so card
        // callbacks and timer cancel events reach this fragment only while it is resumed.
        swipeFragment.setEventListener(this);
        searchFragment.setButtonClickListener(this);
        EventBus.getDefault().register(this);

        switchFragment(swipeFragment);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is stopped here because its cancel event can no longer reach this fragment
        // once it is unregistered.
        stopTimer();
        EventBus.getDefault().unregister(this);
        swipeFragment.setEventListener(null);
        searchFragment.setButtonClickListener(null);
    }

    private void loadKickons() {
        // A search needs location; without it a dialog is shown instead, the timer is not started
        // and the search fragment stays up.
        if (Injector.LOCATION_MANAGER().checkAvailable()) {
            FlurryAgent.logEvent("com.kickon.eventsearch.start");

            // The timer runs from the request until onKickonsLoaded stops it.
            startTimer();
            getFragmentLoaderManager()
                    .load(new LoadKickonsRequest(excludeEventIds), new LoadCompleteCallback<List<EventModel>>() {
                        @Override
                        public void onLoaded(List<EventModel> result) {
                            onKickonsLoaded(result);
                        }
                    });
        } else {
            LocationAvailableDialog dialog = LocationAvailableDialog.getInstance();
            dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    private void onKickonsLoaded(List<EventModel> kickons) {
        FlurryAgent.logEvent("com.kickon.eventsearch.list");

        stopTimer();
        // The exclusion list is replaced, not extended: after a batch of events A and B the next
        // search excludes exactly A and B, and an empty batch leaves it empty.
        excludeEventIds.clear();

        if (kickons != null && !kickons.isEmpty()) {
            for (EventModel eventModel : kickons) {
                excludeEventIds.add(eventModel.getEventId());
            }

            swipeFragment.addObjects(kickons);
            switchFragment(swipeFragment);
        } else {
            // With no results the search fragment stays visible with a status text and its
            // animation stopped; nothing switches back to the cards.
            searchFragment.setStatusText(getString(R.string.no_kickons));
            searchFragment.stopSearchAnimate();
        }
    }

    @Override
    public void loadNextPage(int offset, int count) {
        // The search fragment is shown while the next page loads; a successful load switches back
        // to the swipe fragment.
        switchFragment(searchFragment);

        // A pending "object_id" argument is loaded as a single card before any search. A fragment
        // made without arguments just searches.
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            getFragmentLoaderManager()
                    .load(createLoadObjectRequest(), new LoadCompleteCallback<EventModel>() {
                        @Override
                        public void onLoaded(EventModel event) {
                            // A null event leaves the key in place and the search fragment
                            // showing, so the next call tries the same id again; on success the
                            // key is removed so later pages run a normal search.
                            if (event != null) {
                                getArguments().remove("object_id");
                                swipeFragment.addObject(event);
                                switchFragment(swipeFragment);
                            }
                        }
                    });
        } else {
            loadKickons();
        }
    }

    private LoadKickonRequest createLoadObjectRequest() {
        return new LoadKickonRequest(getArguments().getString("object_id"));
    }

    @Override
    public void onAccept(@Nullable Object object) {
        FlurryAgent.logEvent("com.kickon.eventsearch.accept");

        // The card object is cast to EventModel because this swipe fragment holds EventModel
        // items; a null card is only logged.
        if (object != null) {
            onAcceptKickon((EventModel) object);
        }
    }

    @Override
    public void onDecline(@Nullable Object object) {
        FlurryAgent.logEvent("com.kickon.eventsearch.decline");

        if (object != null) {
            onDeclineKickon((EventModel) object);
        }
    }

    @Override
    public void onReport(@Nullable Intent report) {
        if (report != null) {
            // The SEND_REPORT request code must match the check in onActivityResult, which forwards the
            // result to the swipe fragment.
            startActivityForResult(report, Consts.RequestCodes.SEND_REPORT);
        }
    }

    /**
     * Like and dislike go through the activity's loader manager with no callback, so they do not
     * depend on this fragment's own manager, which LoaderFragment pauses and destroys with the
     * fragment.
     */
    private void onAcceptKickon(EventModel kickon) {
        getActivityLoaderManager().load(new LikeKickonRequest(kickon), null);
    }

    private void onDeclineKickon(EventModel kickon) {
        getActivityLoaderManager().load(new DislikeKickonRequest(kickon), null);
    }

    @Override
    public void onButtonClick(int id) {
        // Ids not listed here do nothing.
        switch (id) {
            case R.id.kickons:
                swipeFragment.resetAdapter();
                switchFragment(swipeFragment);

                break;
            case R.id.organize:
                ShowDialogPolicyNewKickOn();
                break;
            case R.id.invite:
                onInvite();
                break;
        }
    }

    private void onInvite() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the chosen share target out of this app's task
        // once the task is reset from the launcher.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, " ");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_to_app_text));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.invite_to_app_title)));
    }

    /**
     * The dialog gets an empty argument bundle and is shown through the child fragment manager,
     * tagged with its class name.
     */
    public void ShowDialogPolicyNewKickOn() {
        Bundle params = new Bundle();
        PolicyDialog policyDialog = PolicyDialog.getInstance(params);
        policyDialog.show(getChildFragmentManager(), PolicyDialog.class.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only report results are forwarded to the swipe fragment; other request codes are dropped
        // here.
        if (requestCode == Consts.RequestCodes.SEND_REPORT) {
            swipeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startTimer() {
        // Any running timer is cancelled first, so repeated searches never stack timers.
        if (timer != null) {
            stopTimer();
        }

        timer = new Timer();
        GlitterBallSpinningTimerTask timerTask = new GlitterBallSpinningTimerTask();
        // First tick after 10000 ms, then every 10000 ms: the tick at 10 s logs the first event,
        // the tick at 20 s logs the second and asks for cancellation.
        timer.schedule(timerTask, 1000 * 10, 1000 * 10);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * EventBus calls this on the main thread for the timer's cancel event, so the Timer is
     * cancelled from the UI thread rather than from inside its own task.
     */
    public void onEventMainThread(GlitterBallSpinningTimerTask.OnCancelTimerEvent event) {
        stopTimer();
    }

    // Logs how long a search has been running; after the second tick it asks for the timer to be stopped.
    private static class GlitterBallSpinningTimerTask extends TimerTask {

        /**
         * Kept per task instance; startTimer makes a fresh task, so every search starts again at
         * the 10-second event.
         */
        private boolean firstRun = true;

        @Override
        public void run() {
            if (firstRun) {
                FlurryAgent.logEvent("com.kickon.eventsearch.10seconds");
                firstRun = false;
            } else {
                FlurryAgent.logEvent("com.kickon.eventsearch.20seconds");
                // run executes on the Timer's thread, so it does not touch the fragment but posts
                // an event that onEventMainThread handles.
                EventBus.getDefault().post(new OnCancelTimerEvent());
            }
        }

        public static class OnCancelTimerEvent {

        }
    }
}
