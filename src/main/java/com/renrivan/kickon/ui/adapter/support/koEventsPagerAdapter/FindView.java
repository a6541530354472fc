/*
 * Caches the views of one event card, fills them from a Parse event, and exposes them through
 * getters and as an index-ordered list for the click listener. setContents writes title, date,
 * time, distance and description straight from the extracted event info. It then hands the
 * remaining views to a new HolderUtil, which fills invitee counts, organizer name and
 * friends-in-common icons when its queries answer. The organizer address is written only when an
 * address-match query returns a non-null object. getListView's order must match the Constants
 * indexes, because MyOnClickListener looks views up by those positions.
 */
package com.renrivan.kickon.ui.adapter.support.koEventsPagerAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.data.object.KickOnCreateEventObject;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.bl.queries.KOAttendeeQueries;
import com.renrivan.kickon.bl.queries.KOEventFunction;
import com.parse.ParseObject;

import java.util.ArrayList;

public class FindView {
    private TextView kickon_organizer_location;

    private TextView kickon_party_time;
    private TextView fragment_kickon__title;
    private TextView kickon_party_invitees;
    private TextView kickon_details_text;
    private TextView kickon_organizer;
    private TextView kickon_organizer_id;
    private ImageView kickon_organizer_pic;
    private LinearLayout kickon_details_linear_layout;
    private View kickon_progressBar_organizer_pic;
    private TextView kickon_party_details;
    private LinearLayout kickon_ll_after_like;
    private LinearLayout kickon_ll_like_dislike;
    private LinearLayout kick_on_friends_in_common;
    private TextView kick_on_friends_in_common_text;
    private TextView kickon_party_calendar;
    private TextView kickon_party_location;

    /**
     * Every id looked up here must exist in the event item layout; a missing one leaves its field
     * null, and the first write to it in setContents fails.
     */
    public FindView(View eventItem) {

        fragment_kickon__title = ((TextView) eventItem
                .findViewById(R.id.fragment_kickon_title));
        kickon_party_calendar = ((TextView) eventItem
                .findViewById(R.id.fragment_kickon_calendar));
        kickon_party_time = ((TextView) eventItem
                .findViewById(R.id.kickon_party_time));
        kickon_party_location = ((TextView) eventItem
                .findViewById(R.id.kickon_party_location));
        kickon_party_invitees = ((TextView) eventItem
                .findViewById(R.id.kickon_party_invitees));
        kickon_details_text = ((TextView) eventItem
                .findViewById(R.id.kickon_details_text));
        kickon_organizer= ((TextView) eventItem
                .findViewById(R.id.kickon_organizer));
        kickon_organizer_id = ((TextView) eventItem
                .findViewById(R.id.kickon_organizer_id));
        kickon_organizer_location = ((TextView) eventItem
                .findViewById(R.id.kickon_organizer_location));
        kickon_organizer_pic = ((ImageView) eventItem
                .findViewById(R.id.kickon_organizer_pic));
        kickon_details_linear_layout = ((LinearLayout)eventItem
                .findViewById(R.id.kickon_details_linear_layout));
        kickon_progressBar_organizer_pic = eventItem
                .findViewById(R.id.kickon_progressBar_organizer_pic);
        kickon_details_linear_layout = ((LinearLayout)eventItem
                .findViewById(R.id.kickon_details_linear_layout));

        kickon_party_details = ((TextView)eventItem
                .findViewById(R.id.kickon_party_details));
        kickon_ll_after_like = ((LinearLayout)eventItem
                .findViewById(R.id.kickon_ll_after_like));
        kickon_ll_like_dislike = ((LinearLayout)eventItem
                .findViewById(R.id.kickon_ll_like_dislike));
        kick_on_friends_in_common = ((LinearLayout)eventItem
                .findViewById(R.id.kick_on_friends_in_common));
        kick_on_friends_in_common_text = ((TextView) eventItem.findViewById(R.id.kick_on_friends_in_common_text));

    }

    public void setContents(ParseObject anEvent, Context context) {
        // The event info is extracted once and kept final so the asynchronous address callback
        // below can read the address from it.
        final KickOnCreateEventObject mAnEventInfo = KOEventFunction.getAnEventInfo(anEvent);
        fragment_kickon__title.setText(mAnEventInfo.getEventName());
        // Calendar and time text are both derived from the same date value.
        kickon_party_calendar.setText(KOEventFunction.getCalendar(mAnEventInfo.getDate()));
        kickon_party_time.setText(KOEventFunction.getTime(mAnEventInfo.getDate()));
        // The location line shows a distance that KOEventFunction computes from the event location
        // and the context, not the street address.
        kickon_party_location.setText(KOEventFunction.getDistance(mAnEventInfo.getLocation(), context));
        Logger.logMessage("set content s");
        kickon_details_text.setText(mAnEventInfo.getEventDescription());
        // The address is written only for a non-null match result; otherwise the view keeps
        // whatever text it already had.
        KOAttendeeQueries.checkAddressMatched(anEvent, new CallBackFromParse<Object, ParseObject>() {
            @Override
            public void done(Object request, ParseObject result) {
                if (result != null)
                    kickon_organizer_location.setText(mAnEventInfo.getAddress());
            }
        });
        // A new HolderUtil is built on every call, so its friends-in-common counter starts at zero
        // for each binding.
        HolderUtil holderUtil = new HolderUtil(anEvent, context);

        // All target views are set before the show calls below, so they are in place when the
        // query callbacks write to them.
        holderUtil.setmKickon_party_invitees(kickon_party_invitees);
        holderUtil.setmKickon_organizer(kickon_organizer);
        holderUtil.setmKickon_organizer_pic(kickon_organizer_pic);
        holderUtil.setmKickon_progressBar_organizer_pic(kickon_progressBar_organizer_pic);
        holderUtil.setmKick_on_friends_in_common(kick_on_friends_in_common);
        holderUtil.setKick_on_friends_in_common_text(kick_on_friends_in_common_text);
        holderUtil.setKick_on_kickon_organizer_id(kickon_organizer_id);

        // These calls only start queries. The invitee text, the organizer name and the friend
        // icons arrive later.
        holderUtil.showKickon_party_invitees();
        holderUtil.showOrganizer();
        holderUtil.showFriendsInCommon();
    }
    /**
     * Writes the event address without the match check that setContents applies.
     */
    public void showKickonAddress (ParseObject anEvent)
    {
        KickOnCreateEventObject mAnEventInfo = KOEventFunction.getAnEventInfo(anEvent);
        kickon_organizer_location.setText(mAnEventInfo.getAddress());
    }

    /**
     * ArrayList.add(index, element) inserts at that index, so the adds must run in ascending order
     * 0 to 3 for each view to land at its constant. An index larger than the current size throws
     * IndexOutOfBoundsException; for example, adding at 2 into an empty list. A new list is built
     * on each call.
     */
    public ArrayList<View> getListView() {
        ArrayList<View> listViewToClick = new ArrayList<>();
        listViewToClick.add(Constants.POS_kickon_details_linear_layout, kickon_details_linear_layout);
        listViewToClick.add(Constants.POS_kickon_party_details, kickon_party_details);
        listViewToClick.add(Constants.POS_kickon_ll_after_like, kickon_ll_after_like);
        listViewToClick.add(Constants.POS_kickon_ll_like_dislike, kickon_ll_like_dislike);

        return listViewToClick;
    }
    /**
     * The getters hand out the same view instances cached here, so changes a caller makes appear
     * on the card.
     */
    public TextView getKickon_party_title() {
        return fragment_kickon__title;
    }
    public TextView getKickon_party_calendar() {
        return kickon_party_calendar;
    }
    public TextView getKickon_party_time() {
        return kickon_party_time;
    }
    public TextView getKickon_party_location() {
        return kickon_party_location;
    }
    public TextView getKickon_party_invitees() {
        return kickon_party_invitees;
    }
    public TextView getKickon_details_text() {return kickon_details_text;
    }
    public TextView getKickon_organizer() {
        return kickon_organizer;
    }
    public TextView getKickon_organizer_id() {
        return kickon_organizer_id;
    }
    public TextView getKickon_organizer_location() {
        return kickon_organizer_location;
    }
    public ImageView getKickon_organizer_pic() {
        return kickon_organizer_pic;
    }
    public View getKickon_progressBar_organizer_pic() {
        return kickon_progressBar_organizer_pic;
    }

    public LinearLayout getKickon_details_linear_layout() {
        return kickon_details_linear_layout;
    }
    public TextView getKickon_party_details() {
        return kickon_party_details;
    }
    public LinearLayout getKickon_ll_after_like() {
        return kickon_ll_after_like;
    }
    public LinearLayout getKickon_ll_like_dislike() {
        return kickon_ll_like_dislike;
    }
}
