/*
 * Shows a kickon the user is attending and turns three buttons into navigation to other screens.
 * The base class loads the kickon into kickonModel and binds its holder. This class inflates the
 * layout and attaches itself as click listener for the three buttons. On each click it logs a
 * Flurry event and starts an activity, passing the event id, and for two of the targets the event
 * name, from kickonModel.
 */
package com.renrivan.kickon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.R;
import com.renrivan.kickon.ui.activity.InviteFriendsActivity;
import com.renrivan.kickon.ui.activity.ShowMessageActivity;
import com.renrivan.kickon.ui.activity.ViewKicketActivity;

public class AttendingKickonFragment extends KickonFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.attending_kickon_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class runs first: it builds the holder, wires its own click listeners and
        // starts loading kickonModel, which onClick reads later.
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.view_kicket).setOnClickListener(this);
        view.findViewById(R.id.send_message).setOnClickListener(this);
        view.findViewById(R.id.invite_friends).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The base onClick handles the report button, so calling it first keeps reporting working
        // on this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_kicket: {
                FlurryAgent.logEvent("com.kickon.attendingevent.viewkicket");
                Intent toViewKicket = new Intent(getActivity(), ViewKicketActivity.class);
                // The extra key names differ per target ("id_Event", "idEvent", "object_id"), so
                // they are kept exactly as written here.
                toViewKicket.putExtra("id_Event", kickonModel.getEventId());
                toViewKicket.putExtra("title_Event", kickonModel.getName());
                startActivity(toViewKicket);
                break;
            }
            case R.id.send_message: {
                FlurryAgent.logEvent("com.kickon.attendingevent.sendmessage");
                Intent toSendMessage = new Intent(getActivity(), ShowMessageActivity.class);
                toSendMessage.putExtra("idEvent", kickonModel.getEventId());
                startActivity(toSendMessage);
                break;
            }
            case R.id.invite_friends: {
                FlurryAgent.logEvent("com.kickon.attendingevent.invitefriends");
                Intent toInviteFriends = new Intent(getActivity(), InviteFriendsActivity.class);
                toInviteFriends.putExtra("object_id", kickonModel.getEventId());
                toInviteFriends.putExtra("title", kickonModel.getName());
                startActivity(toInviteFriends);
                break;
            }
        }
    }
}
