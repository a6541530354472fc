/*
 * Generic list adapter that keeps its items in a List and binds each row through a ViewHolder
 * supplied by the subclass via createHolder. Every mutator changes the list inside a block
 * synchronized on lock and then calls notifyIfNeeded, which refreshes the list only while
 * notifyOnChange is true. getView inflates resourceId only when no recycled view is given;
 * otherwise it reuses the holder stored in the view's tag.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrivan.kickon.adapter.holder.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Интерфейс адаптеров для отображения элементов списка
 * Позолоняет удобно использовать паттерн ViewHolder
 */

abstract public class AppAdapter<T> extends BaseAdapter {

    protected boolean notifyOnChange = true;
    /**
     * Guards each change that add, addAll, insert, remove and clear make to objects; getCount and
     * getItem read the list without taking it.
     */
    protected final Object lock = new Object();
    protected List<T> objects;
    protected LayoutInflater inflater;
    protected int resourceId;
    protected Context context;

    public AppAdapter(Context context, @LayoutRes int resourceId) {
        this(context, resourceId, new ArrayList<T>());
    }

    /**
     * Keeps the given list itself rather than a copy, so the caller's later changes to it show
     * after the next notify.
     */
    public AppAdapter(Context context, @LayoutRes int resourceId, List<T> mObjects) {
        this.context = context;
        this.objects = mObjects;
        this.resourceId = resourceId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return objects.size();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    /**
     * The id is the position, so an item's id changes when items before it are inserted or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public void add(T object) {
        // Only the list change is locked; the notification runs after the block, so listeners are
        // called without holding lock.
        synchronized (lock) {
            objects.add(object);
        }
        notifyIfNeeded();
    }

    public void addAll(Collection<? extends T> collection) {
        synchronized (lock) {
            objects.addAll(collection);
        }
        notifyIfNeeded();
    }

    /**
     * The index must lie between 0 and the current size inclusive, otherwise List.add throws
     * IndexOutOfBoundsException.
     */
    public void insert(T object, int index) {
        synchronized (lock) {
            objects.add(index, object);
        }
        notifyIfNeeded();
    }

    /**
     * Removes only the first element equal to object; when nothing matches, the list is unchanged
     * but notifyIfNeeded still runs.
     */
    public void remove(T object) {
        synchronized (lock) {
            objects.remove(object);
        }
        notifyIfNeeded();
    }

    public void clear() {
        synchronized (lock) {
            objects.clear();
        }
        notifyIfNeeded();
    }

    protected void notifyIfNeeded() {
        if (notifyOnChange)
            notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;
        if (convertView == null) {
            // Uses parent for the layout params but does not attach the view, since the list
            // attaches the returned view itself.
            View view = inflater.inflate(resourceId, parent, false);
            holder = createHolder(view);
        } else {
            // The cast requires each holder made by createHolder to leave itself as its view's
            // tag; a recycled view with a null tag would fail at setObject.
            holder = (ViewHolder<T>) convertView.getTag();
        }
        holder.setObject(getItem(position));
        return holder.getView();
    }

    protected abstract ViewHolder<T> createHolder(View view);

    protected Context getContext() {
        return context;
    }

    /**
     * Turning notifications on refreshes at once, so changes made while they were off appear;
     * turning them off does nothing further.
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
        notifyIfNeeded();
    }
}
