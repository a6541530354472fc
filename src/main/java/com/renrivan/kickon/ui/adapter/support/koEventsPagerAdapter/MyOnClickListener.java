/*
 * Handles clicks on an event card's details toggle, like button and dislike button, telling them
 * apart by view id. The views it shows or hides come from the list that FindView.getListView
 * builds, read by the Constants positions.
 */
package com.renrivan.kickon.ui.adapter.support.koEventsPagerAdapter;

import android.view.View;

import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.queries.KOAttendeeFunction;
import com.renrivan.kickon.bl.queries.KOEventQueries;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;

public class MyOnClickListener implements View.OnClickListener {
    private CallBackFromParse<String, String> mDislikeCallBack;
    private ArrayList<View> listViewToClick;
    private ParseObject mAnEventInfo;

    public MyOnClickListener(ParseObject aECreatedEvent, ArrayList<View> listView, CallBackFromParse<String, String> mDislikeCallBack) {
        this.mAnEventInfo = aECreatedEvent;
        this.listViewToClick = listView;
        this.mDislikeCallBack = mDislikeCallBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kickon_party_details: {
                View view = listViewToClick.get(Constants.POS_kickon_details_linear_layout);
                // isShown also requires every ancestor to be visible, so a details panel inside a
                // hidden parent counts as hidden and gets set VISIBLE.
                if (view.isShown()) {
                    view.setVisibility(View.GONE);
                } else
                    view.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.kickon_party_like:
                // A like records the current user as an attendee. It then swaps the like/dislike
                // row for the after-like row and opens the details panel.
                KOAttendeeFunction.createAnAttendee(ParseUser.getCurrentUser(), mAnEventInfo);
                showLayoutWhenCLickLikeAction();
                break;
            case R.id.kickon_party_dislike:
                // The dislike callback runs before the dislike relation is created, with empty
                // strings as both arguments.
                mDislikeCallBack.done("", "");

                KOEventQueries.createUserDislikedRelation(mAnEventInfo.getObjectId());
                break;
        }
    }
    public void showLayoutWhenCLickLikeAction() {
        listViewToClick.get(Constants.POS_kickon_ll_after_like).setVisibility(View.VISIBLE);
        listViewToClick.get(Constants.POS_kickon_details_linear_layout).setVisibility(View.VISIBLE);
        listViewToClick.get(Constants.POS_kickon_ll_like_dislike).setVisibility(View.GONE);
    }
}
