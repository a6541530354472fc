/*
 * Shows a past event with KickonFragment's behaviour, hides the inherited report control, and adds
 * a rate_attendees button that opens RateAttendeesActivity for the loaded event.
 */
package com.renrivan.kickon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.RateAttendeesActivity;

public class PastYourKickonFragment extends KickonFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.past_your_kickon_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The report control from the inherited holder is hidden on this screen.
        kickonHolder.report.setVisibility(View.GONE);
        view.findViewById(R.id.rate_attendees).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the inherited buttons keep working; this switch only adds
        // the rate_attendees case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rate_attendees:
                FlurryAgent.logEvent("com.kickon.rateattendees");
                Intent rateAttendees = new Intent(getActivity(), RateAttendeesActivity.class);
                // RateAttendeesActivity receives the event id under "object_id"; kickonModel must
                // be loaded by the time the button is tapped.
                rateAttendees.putExtra("object_id", kickonModel.getEventId());
                startActivity(rateAttendees);
                break;
        }
    }
}
