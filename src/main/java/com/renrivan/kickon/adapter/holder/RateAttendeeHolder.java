/*
 * Shows one attendee with avatar and name and lets the user give at most one rating, MVP or PP,
 * through two toggles. setRate makes the toggles match the model's rate. onClick updates rate from
 * a tap, redraws the toggles and posts the changed model on the default EventBus.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.RateAttendeeAdapter;
import com.renrivan.kickon.api.model.RateAttendeeModel;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.parse.ParseFile;

import de.greenrobot.event.EventBus;

public class RateAttendeeHolder extends ViewHolder<RateAttendeeModel> implements View.OnClickListener {
    @InjectView(R.id.avatar)
    public ImageView avatar;
    @InjectView(R.id.name)
    public TextView name;
    @InjectView(R.id.mvp)
    public CheckedTextView mvp;
    @InjectView(R.id.pp)
    public CheckedTextView pp;

    public RateAttendeeHolder(View view) {
        super(view);

        // Only these two views get this listener, so the casts to CheckedTextView in onClick hold.
        mvp.setOnClickListener(this);
        pp.setOnClickListener(this);
    }

    @Override
    public void setObject(RateAttendeeModel attendeeModel) {
        super.setObject(attendeeModel);

        name.setText(attendeeModel.kicker.getFullName());
        ParseFile profilePhoto = attendeeModel.kicker.getProfilePhoto();
        // With no profile photo the placeholder shows, and a load still running for the row's
        // previous attendee is cancelled.
        ImageUtils.displayImageWithPlaceHolderNoAnimationAsync(view.getContext(),
                profilePhoto != null ? profilePhoto.getUrl() : null, avatar, R.drawable.default_user_icon_profile);

        setRate(attendeeModel.rate);
    }

    @Override
    public void onClick(View v) {
        ((CheckedTextView) v).toggle();
        boolean isChecked = ((CheckedTextView) v).isChecked();
        // Example: rate is PP and the user taps mvp. mvp toggles on, rate becomes RATE_MVP and
        // setRate clears pp. Tapping mvp again toggles it off and rate becomes RATE_NO.
        if (!isChecked) {
            object.rate = RateAttendeeModel.RATE_NO;
        } else if (v.getId() == R.id.mvp) {
            object.rate = RateAttendeeModel.RATE_MVP;
        } else if (v.getId() == R.id.pp) {
            object.rate = RateAttendeeModel.RATE_PP;
        }
        setRate(object.rate);
        EventBus.getDefault().post(new RateAttendeeAdapter.ChangeAttendeeRateEvent(object));
    }

    /**
     * Any value other than RATE_MVP or RATE_PP, RATE_NO included, clears both toggles, so at most
     * one is checked after a call.
     */
    public void setRate(int rate) {
        switch (rate) {
            case RateAttendeeModel.RATE_MVP:
                mvp.setChecked(true);
                pp.setChecked(false);
                break;
            case RateAttendeeModel.RATE_PP:
                mvp.setChecked(false);
                pp.setChecked(true);
                break;
            default:
                mvp.setChecked(false);
                pp.setChecked(false);
                break;
        }
    }
}
