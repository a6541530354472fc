/*
 * Presents candidate kickers for a kickon as swipeable cards and sends the host's approve or
 * reject choice for each one. The card fragment drives loading: when it asks for the next page,
 * the activity detaches itself as listener and loads kickers excluding the ids of the previous
 * batch. The callback then hands the results to the fragment and reattaches the listener. Accept
 * and decline swipes log an analytics event and send a request for the card's user, and report
 * intents are started for a result that is routed back to the fragment.
 */
package com.renrivan.kickon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.Consts;
import com.renrivan.kickon.R;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.model.AttendeeModel;
import com.renrivan.kickon.api.request.ApproveKickerRequest;
import com.renrivan.kickon.api.request.LoadKickersForKickonRequest;
import com.renrivan.kickon.api.request.RejectKickerRequest;
import com.renrivan.kickon.fragment.KickersSwipeCardFragment;
import com.renrivan.kickon.fragment.SwipeCardFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchKickersActivity extends KickonActivity implements SwipeCardFragment.SwipeFragmentEventListener {

    @InjectView(R.id.empty_text)
    public TextView emptyText;
    @InjectView(R.id.progress)
    public ProgressBar progress;

    private KickersSwipeCardFragment swipeFragment;

    /**
     * Holds only the user ids of the most recently loaded batch, because it is cleared on each
     * load result; it is sent with the next request.
     */
    private List<String> excludeUserIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kickers_fragment);

        swipeFragment = new KickersSwipeCardFragment();
        // loadKickers is reached only through the fragment's loadNextPage callback, so no data
        // loads until the fragment asks.
        swipeFragment.setEventListener(this);

        excludeUserIds = new ArrayList<String>();

        switchFragment(swipeFragment, false);
    }

    private void loadKickers() {
        progress.setVisibility(View.VISIBLE);
        getApiLoaderManager().load(new LoadKickersForKickonRequest(kickonId, excludeUserIds), new LoadCompleteCallback<List<AttendeeModel>>() {
            @Override
            public void onLoaded(List<AttendeeModel> result) {
                onKickersLoaded(result);
            }
        });
    }

    private void onKickersLoaded(List<AttendeeModel> attendeeModels) {
        progress.setVisibility(View.GONE);

        FlurryAgent.logEvent("com.kickon.myevent.invite.list");

        // Clearing before refilling limits exclusion to the last batch; a null or empty result
        // leaves the list empty, so the next request excludes nobody.
        excludeUserIds.clear();
        if (attendeeModels == null || attendeeModels.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            for (AttendeeModel attendeeModel : attendeeModels) {
                // Entries without a user are skipped here but still passed to the fragment.
                if (attendeeModel == null || attendeeModel.getUser() == null) continue;
                excludeUserIds.add(attendeeModel.getUser().getUserId());
            }
            swipeFragment.addObjects(attendeeModels);
        }

        // loadNextPage clears the listener before each load and it is restored here, so the
        // fragment has no listener to call while a request is pending.
        swipeFragment.setEventListener(this);
    }

    @Override
    public void loadNextPage(int offset, int count) {
        swipeFragment.setEventListener(null);
        loadKickers();
    }

    @Override
    public void onAccept(Object object) {
        FlurryAgent.logEvent("com.kickon.myevent.invite.accepted");

        // The cast relies on the fragment passing AttendeeModel objects.
        if (object != null)
            onAcceptKicker((AttendeeModel) object);
    }

    @Override
    public void onDecline(Object object) {
        FlurryAgent.logEvent("com.kickon.myevent.invite.declined");

        if (object != null)
            onDeclinedKicker((AttendeeModel) object);
    }

    @Override
    public void onReport(Intent intent) {
        if (intent != null) {
            // The SEND_REPORT request code must match the check in onActivityResult.
            startActivityForResult(intent, Consts.RequestCodes.SEND_REPORT);
        }
    }

    private void onAcceptKicker(AttendeeModel attendee) {
        // Without a user there is no id to send, so the swipe is dropped.
        if (attendee == null || attendee.getUser() == null) return;
        getApiLoaderManager().load(new ApproveKickerRequest(kickonId, attendee.getUser().getUserId()), null);
    }

    private void onDeclinedKicker(AttendeeModel attendee) {
        if (attendee == null || attendee.getUser() == null) return;
        getApiLoaderManager().load(new RejectKickerRequest(kickonId, attendee.getUser().getUserId()), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only report results are forwarded to the fragment; other request codes get no handling
        // here, not even from the superclass.
        if (requestCode == Consts.RequestCodes.SEND_REPORT) {
            swipeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
