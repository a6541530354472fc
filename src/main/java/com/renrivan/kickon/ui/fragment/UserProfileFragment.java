/*
 * Inflates the your_kickons layout and calls applyStyles on every resume. applyStyles creates an
 * "Edit" TextView with text size 25 and the menu_selector color, held only in a local variable.
 */
package com.renrivan.kickon.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.kickon.R;

public class UserProfileFragment  extends BaseKickOnFragment {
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
            // Styles are reapplied on every resume, not only when the view is first created.
            this.applyStyles();

        }
    @Override
    public void applyStyles(){
        super.applyStyles();
        TextView edit = new TextView(getActivity());
        edit.setTextSize(25);
        edit.setTextColor(getResources().getColor(R.color.menu_selector));
        edit.setText("Edit");
    }
}
