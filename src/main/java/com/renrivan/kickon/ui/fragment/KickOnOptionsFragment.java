/*
 * Shows the kickon options layout and sets the kickon options title on the navigation bar.
 */
package com.renrivan.kickon.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrivan.kickon.R;

public class KickOnOptionsFragment extends BaseKickOnFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kickons, container, false);
        return rootView;
    }

    @Override
    public void applyStyles() {
        super.applyStyles();
        try{
            // A missing controller or bar throws a NullPointerException, which is caught, so the
            // title is simply not set.
            getNavigationController().getNavigationBar().setActionTitle(getActivity().getString(R.string.title_kickon_options));
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
