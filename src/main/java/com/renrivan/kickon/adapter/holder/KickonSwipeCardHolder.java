/*
 * Shows one event as a swipe card. It binds its title and invited mask itself and the rest of the
 * same root view through an inner KickonHolder, and setObject binds both to the same event.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.api.model.EventModel;

public class KickonSwipeCardHolder extends SwipeCardHolder<EventModel> implements View.OnClickListener {
    public KickonHolder kickonHolder;

    @InjectView(R.id.title)
    public TextView title;
    @InjectView(R.id.invited_mask)
    public ImageView invitedMask;

    public KickonSwipeCardHolder(View rootView) {
        super(rootView);

        kickonHolder = new KickonHolder(rootView);
        // Re-tags the root: the inner KickonHolder's constructor has just replaced the tag with
        // itself, and getTag() should return this card holder.
        rootView.setTag(this);
    }

    @Override
    public void setObject(EventModel kickon) {
        super.setObject(kickon);
        kickonHolder.setObject(kickon);
        title.setText(kickon.getName());
        // INVISIBLE, unlike GONE, keeps the mask's space in the layout.
        invitedMask.setVisibility(kickon.isInvited() ? View.VISIBLE : View.INVISIBLE);
    }

}
