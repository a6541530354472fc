/*
 * Adds searching on top of AppAdapter. objects is the list on screen, and originalValues, created
 * on the first filtering, holds every item. Each mutation goes to both lists under the shared
 * lock, so items added while a query is active also land in the full list. Filtering copies the
 * full list, tests each item on the filter's worker thread, then swaps the shown list on the main
 * thread.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter whose items can be searched. The filter keeps the items whose contains() accepts the
 * lowercased query; an empty query shows every item again.
 */
public abstract class FilterableAdapter<T extends FilterableItem> extends AppAdapter<T> implements Filterable {

    /**
     * Full list, set on the first filtering. While it is set, objects holds only the shown items
     * and every change is applied to both lists.
     */
    protected List<T> originalValues;
    /**
     * Created once in getFilter and reused, so every query runs through the same ItemFilter.
     */
    private Filter filter;

    public FilterableAdapter(Context context, @LayoutRes int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        synchronized (lock) {
            // Added items show at once even if they do not match the current query; they are only
            // tested at the next filtering.
            if (originalValues != null) originalValues.addAll(collection);
            objects.addAll(collection);
        }
        notifyIfNeeded();
    }

    @Override
    public void insert(T object, int index) {
        synchronized (lock) {
            // index is a position in the shown list, so it is clamped to the full list's size:
            // inserting at 5 into a full list of 3 items appends at position 3.
            if (originalValues != null) originalValues.add(Math.min(index, originalValues.size()), object);
            objects.add(index, object);
        }
        notifyIfNeeded();
    }

    @Override
    public void remove(T object) {
        synchronized (lock) {
            if (originalValues != null) originalValues.remove(object);
            objects.remove(object);
        }
        notifyIfNeeded();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) filter = new ItemFilter();
        return filter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> values;
            synchronized (lock) {
                // The first filtering snapshots the current items as the full list; the copy below
                // lets items be tested outside the lock.
                if (originalValues == null) originalValues = new ArrayList<>(objects);
                values = new ArrayList<>(originalValues);
            }
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                results.values = values;
                results.count = values.size();
            } else {
                // Only the query is lowercased, with the default locale; how an item compares its
                // own text is up to its contains().
                String text = constraint.toString().toLowerCase();
                List<T> filtered = new ArrayList<>();
                for (T item : values) {
                    if (item.contains(text)) filtered.add(item);
                }
                results.values = filtered;
                results.count = filtered.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            synchronized (lock) {
                // The list is replaced, not mutated, so later adds and removes work on the
                // filtered copy while originalValues keeps the rest.
                objects = (List<T>) results.values;
            }
            // An empty result invalidates the list instead of reporting a change.
            if (results.count > 0) notifyDataSetChanged();
            else notifyDataSetInvalidated();
        }
    }
}
