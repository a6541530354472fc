/*
 * Binds this adapter's card views to a list of items and keeps a running total of the items
 * appended through addAll. getView inflates a card only for a new view, has the subclass's
 * createViewHolder build its holder, and attaches the stored click listener. It then binds the
 * item at the requested position. A recycled view reuses the holder found in its tag.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renrivan.kickon.adapter.holder.SwipeCardHolder;

import java.util.List;

public abstract class SwipeCardAdapter<T> extends ArrayAdapter<T> {
    /**
     * Page size that getObjectsOnPage reports; it is fixed at 10 when the adapter is built.
     */
    private final int OBJECT_ON_PAGE = 10;

    private int layoutResId;
    /**
     * Same list handed to the superclass, so removeFirst changes what the adapter shows.
     */
    private List<T> objects;
    private View.OnClickListener listener;

    private int objectsOnPage;
    /**
     * Sum of the sizes passed to addAll since construction or the last reset; adding 10 and then 7
     * items gives 17. removeFirst does not lower it.
     */
    private int offset;

    public SwipeCardAdapter(Context context, int layoutResId, List<T> items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
        this.objects = items;
        this.objectsOnPage = OBJECT_ON_PAGE;
        this.offset = 0;
    }

    public void addAll(List<T> collection) {
        super.addAll(collection);
        offset += collection.size();
    }

    public void reset() {
        offset = 0;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View v, ViewGroup container) {
        SwipeCardHolder<T> holder;

        // The click listener reaches only newly inflated views, so call setOnClickListener before
        // the first getView; recycled views keep the listener their holder received when it was
        // created.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            v = inflater.inflate(layoutResId, container, false);
            holder = createViewHolder(v);
            holder.setClickListeners(listener);
        } else {
            // Expects the recycled view's tag to hold the holder that was built for that view; any
            // other tag fails this cast.
            holder = (SwipeCardHolder<T>) v.getTag();
        }
        holder.setObject(getItem(position));

        return holder.getView();
    }

    public void removeFirst() {
        // On an empty list remove(0) throws, and the adapter is not told that its data changed.
        objects.remove(0);
    }

    public int getOffset() {
        return offset;
    }

    public int getObjectsOnPage() {
        return objectsOnPage;
    }

    public abstract SwipeCardHolder<T> createViewHolder(View v);
}
