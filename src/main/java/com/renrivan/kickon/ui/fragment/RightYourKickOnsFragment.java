/*
 * Shows the your_kickons layout. On each resume it tries to read an event from the fragment
 * arguments and logs its name. applyStyles builds a separate NavigationBar from view_action_bar,
 * titled with title_your_kick_on, with a back-arrow left button.
 */
package com.renrivan.kickon.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.data.object.ParseObjectSerializable;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.ui.navigation.NavigationBar;
import com.parse.ParseObject;

public class RightYourKickOnsFragment extends BaseKickOnFragment  {

    private NavigationBar navigationBar;
    ParseObject event;

    public RightYourKickOnsFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.your_kickons, container, false);

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.logMessage("onResume");
        try {
            // The "KeyPutEvent" argument must be a ParseObjectSerializable. Any exception here,
            // such as missing arguments, a missing key or another type, is swallowed, and event
            // then keeps its earlier value.
            event = ((ParseObjectSerializable) getArguments().getParcelable("KeyPutEvent")).getmParseObject();
            Logger.logMessage("onResume ev name2: "+event.getString("eventName"));
        }catch (Exception e){}

    }

    @Override
    public void applyStyles(){
        super.applyStyles();
        // The bar is held only in this local variable, which hides the field of the same name, and
        // its left button's handler is empty.
        NavigationBar navigationBar = new NavigationBar(getActivity(), R.layout.view_action_bar);
        navigationBar.initialize();
        navigationBar.setActionTitle(this.getActivity().getString(R.string.title_your_kick_on));
        navigationBar.setLeftActionButton(R.drawable.icon_arrow_orange_mirrored, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }}
