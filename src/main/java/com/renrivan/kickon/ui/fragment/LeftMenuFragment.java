package com.renrivan.kickon.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.ui.adapter.MenuAdapter;
import com.renrivan.kickon.ui.navigation.LeftMenuItems;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The left sliding menu. Rows follow LeftMenuItems, so a row's position is its item index; a tap
 * posts that index on the EventBus for the hosting SlidingMenuActivity.
 */
public class LeftMenuFragment extends Fragment implements AdapterView.OnItemClickListener {

    // One title and icon per LeftMenuItems value, in index order. 0 leaves a row without an icon.
    private static final String[] TITLES = {"Profile", "New KickOn", "KickOns", "Messages",
            "Contact Groups", "Invite Friends", "Scan Kicket", "Settings"};
    private static final Integer[] ICONS = {R.drawable.person_icon, R.drawable.plus_gray, R.drawable.button_k_icon,
            R.drawable.menu_icon_messages, R.drawable.ic_group, R.drawable.menu_icon_invite, 0, 0};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(new MenuAdapter(getActivity(), Arrays.asList(TITLES), Arrays.asList(ICONS),
                new ArrayList<>(Collections.nCopies(LeftMenuItems.values().length, 0))));
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventBus.getDefault().post(new OnLeftMenuItemClickEvent(position));
    }

    public static class OnLeftMenuItemClickEvent {
        public final int position;

        public OnLeftMenuItemClickEvent(int position) {
            this.position = position;
        }
    }
}
