/*
 * Lists an event's attendees for rating, each row with name, user id, a Picasso-loaded avatar and
 * two toggles: MVP, worth 1, and PP, worth -1. A tap switches a toggle between its highlight
 * colour and the neutral textFieldColor, stores the new value on the attendee, and passes it to
 * UpdateRate. UpdateRate asks KOAttendeeRatingQueries to create a rating for that user and
 * mKOEvent. The text colour is the toggle's only state, so the highlight colours must differ from
 * textFieldColor.
 */
package com.renrivan.kickon.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.data.KickOnRateAttendee;
import com.renrivan.kickon.bl.queries.KOAttendeeRatingQueries;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RateAttendeesAdapter extends BaseAdapter  {
    Context mContext;
    List<KickOnRateAttendee> listRate = new ArrayList<KickOnRateAttendee>();
    ParseObject mKOEvent;

    public RateAttendeesAdapter(Context context, List<KickOnRateAttendee> listRate, ParseObject KOEvent) {

        mContext = context;
        this.listRate = listRate;
        mKOEvent = KOEvent;
    }

    @Override
    public int getCount() {
        return listRate.size();
    }

    @Override
    public Object getItem(int position) {
        return listRate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so colours and listeners
        // start from the layout defaults.
        View vItem = LayoutInflater.from(mContext).inflate(R.layout.listrow_rowattendees, parent, false);

        // These fields are overwritten on every call; the listeners capture the final locals
        // below, so each one keeps pointing at its own row.
        profile_image= (ImageView) vItem.findViewById(R.id.profile_image);
        tvName= (TextView) vItem.findViewById(R.id.tvName);
        tvMVP= (TextView) vItem.findViewById(R.id.tvMVP);
        tvPP= (TextView) vItem.findViewById(R.id.tvPP);
        tvID= (TextView) vItem.findViewById(R.id.tvID);

        final TextView txtViewMVP = tvMVP;
        final TextView txtViewPP = tvPP;
        final KickOnRateAttendee attendeeTam = listRate.get(position);

        tvPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView thisText = (TextView) v;

                // A neutral colour means off, so this turns PP on and MVP off and saves -1.
                // Example: MVP is on with value 1; a tap on PP greys MVP, highlights PP and sets
                // value -1.
                if (thisText.getCurrentTextColor() == mContext.getResources().getColor(R.color.textFieldColor)) {
                    thisText.setTextColor(mContext.getResources().getColor(R.color.manager_menu));
                    txtViewMVP.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));

                    UpdateRate((ParseUser) listRate.get(position).user, -1);
                    attendeeTam.value = -1;
                }
                else {
                    thisText.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));
                    UpdateRate((ParseUser) listRate.get(position).user, 0);
                    attendeeTam.value = 0;
                }
            }
        });

        tvMVP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView thisText = (TextView) v;

                // Same switch for MVP: neutral means off, so this turns MVP on, turns PP off and
                // saves 1.
                if (thisText.getCurrentTextColor() == mContext.getResources().getColor(R.color.textFieldColor)) {
                    thisText.setTextColor(mContext.getResources().getColor(R.color.menu_selector));
                    txtViewPP.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));
                    UpdateRate((ParseUser) listRate.get(position).user, 1);
                    attendeeTam.value = 1;
                }
                else {
                    thisText.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));
                    UpdateRate((ParseUser) listRate.get(position).user, 0);
                    attendeeTam.value = 0;
                }
            }
        });

        tvName.setText(attendeeTam.name);
        tvID.setText(attendeeTam.user.getObjectId());

        // Restores the toggles from the stored value; for 1 or -1 only that toggle is recoloured
        // and the other keeps the layout's colour.
        if(attendeeTam.value == 1 ){
            tvMVP.setTextColor(mContext.getResources().getColor(R.color.menu_selector));
        } else if(attendeeTam.value == -1){
            tvPP.setTextColor(mContext.getResources().getColor(R.color.manager_menu));
        }else{
            tvMVP.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));
            tvPP.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));
        }

        Picasso.with(mContext).load(attendeeTam.urlAvatar).into(profile_image);

        return vItem;
    }



    ImageView profile_image;
    TextView tvName;
    TextView tvPP;
    TextView tvMVP;
    TextView tvID;

    public void UpdateRate(ParseUser user, int value) {
        Log.v("userName", user.getString("firstName") + " " + user.getString("lastName"));

        // Every tap creates a new rating with the current value, and the callback ignores both the
        // result and any error, so the row shows the new state whether or not the save succeeds.
        KOAttendeeRatingQueries.createAttendeeRating(user,
                mKOEvent, value, new CallBackFromParse<Object, ParseObject>() {

                    @Override
                    public void done(Object request, ParseObject o) {

                    }
                });
    }

}
