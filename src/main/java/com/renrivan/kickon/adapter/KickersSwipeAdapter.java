/*
 * Swipe card adapter for AttendeeModel items whose only logic of its own is createViewHolder,
 * which wraps each card view in a KickerSwipeCardHolder.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.view.View;

import com.renrivan.kickon.adapter.holder.KickerSwipeCardHolder;
import com.renrivan.kickon.adapter.holder.SwipeCardHolder;
import com.renrivan.kickon.api.model.AttendeeModel;

import java.util.List;

/**
 * Адаптер для вывода итема списка киккеров Attendees
 */
public class KickersSwipeAdapter extends SwipeCardAdapter<AttendeeModel> {

    public KickersSwipeAdapter(Context context, int resource, List<AttendeeModel> objects) {
        super(context, resource, objects);
    }

    @Override
    public SwipeCardHolder<AttendeeModel> createViewHolder(View view) {
        return new KickerSwipeCardHolder(view);
    }
}
