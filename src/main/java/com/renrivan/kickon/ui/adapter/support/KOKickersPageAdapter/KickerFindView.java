/*
 * Holds the name, location and university text views of one kicker row, looked up once in the
 * constructor. setContents fills the name and university from the Parse object's "firstName" and
 * "university" strings.
 */
package com.renrivan.kickon.ui.adapter.support.KOKickersPageAdapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrivan.kickon.R;
import com.parse.ParseObject;

public class KickerFindView {
    private TextView kickon_organizer_location;

    private TextView fragment_kickon__title;

    private LinearLayout kickon_details_linear_layout;
    private TextView kickon_party_details;
    private LinearLayout kickon_ll_after_like;
    private LinearLayout kickon_ll_like_dislike;
    private LinearLayout kick_on_friends_in_common;
    private TextView kick_on_friends_in_common_text;
    private TextView kickon_party_calendar;
    private TextView kickon_party_location;
    private TextView kicker_name;
    private TextView kicker_university;

    /**
     * The item view must contain all three ids; otherwise findViewById returns null and
     * setContents fails on the missing view.
     */
    public KickerFindView(View kickerItem) {
        kicker_name = ((TextView) kickerItem
                .findViewById(R.id.fragment_searhkicker_name));
        kickon_party_location = ((TextView) kickerItem
                .findViewById(R.id.fragment_searchkicker_location));
        kicker_university  = ((TextView) kickerItem
                .findViewById(R.id.fragment_searhkicker_university));
    }

    public void setContents(ParseObject userKicker, Context context) {
        kicker_name.setText(userKicker.getString("firstName"));
        kicker_university.setText(userKicker.getString("university"));
    }
}
