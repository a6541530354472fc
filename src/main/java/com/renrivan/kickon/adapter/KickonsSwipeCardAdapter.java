/*
 * Swipe card adapter for EventModel items whose only logic of its own is createViewHolder, which
 * wraps each card view in a KickonSwipeCardHolder.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.view.View;

import com.renrivan.kickon.adapter.holder.KickonSwipeCardHolder;
import com.renrivan.kickon.adapter.holder.SwipeCardHolder;
import com.renrivan.kickon.api.model.EventModel;

import java.util.List;

/**
 * SwipeCardAdapter, который показывает листы киккеонов
 */
public class KickonsSwipeCardAdapter extends SwipeCardAdapter<EventModel> {

    public KickonsSwipeCardAdapter(Context context, int resource, List<EventModel> objects) {
        super(context, resource, objects);
    }

    @Override
    public SwipeCardHolder<EventModel> createViewHolder(View view) {
        return new KickonSwipeCardHolder(view);
    }
}
