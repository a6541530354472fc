/*
 * Shows a past event the user attended and lets them rate it. After KickonFragment loads the
 * event, the stored rating is fetched and set on the RatingBar; only then is this fragment
 * attached as its listener, so later changes, from the user or from the did-not-attend button, are
 * saved through SaveRateKickonChangeRequest.
 */
package com.renrivan.kickon.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.renrivan.kickon.R;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.request.LoadRateKickonRequest;
import com.renrivan.kickon.api.request.SaveRateKickonChangeRequest;

public class PastAttendingKickonFragment extends KickonFragment implements RatingBar.OnRatingBarChangeListener {

    public RatingBar ratingBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.past_attendeeng_kickon_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.did_not_attend).setOnClickListener(this);
        // ratingBar is public and assigned here, so it stays null until the view exists.
        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.did_not_attend:
                // Setting the rating to 0 also fires onRatingChanged once the listener is
                // attached, which saves 0 for this event.
                ratingBar.setRating(0);
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The float rating is truncated, so 3.5 is saved as 3.
        updateRating((int) rating);
    }

    @Override
    protected void onKickonLoaded(EventModel eventModel) {
        super.onKickonLoaded(eventModel);
        loadRating();
    }

    private void loadRating() {
        getFragmentLoaderManager().load(new LoadRateKickonRequest(kickonModel), new LoadCompleteCallback<Integer>() {
            @Override
            public void onLoaded(Integer result) {
                ratingBar.setRating(result.intValue());
                // The listener is attached only after the loaded value is set, so showing the
                // stored rating is not sent back as a change.
                ratingBar.setOnRatingBarChangeListener(PastAttendingKickonFragment.this);
            }
        });
    }

    private void updateRating(int rating) {
        getFragmentLoaderManager().load(new SaveRateKickonChangeRequest(kickonModel, rating), null);
    }
}
