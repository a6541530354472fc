/*
 * Array adapter listing RateAttendeeModel rows with a name filter. Besides the displayed list held
 * by ArrayAdapter, it keeps objects, a copy of every item added, which the filter searches;
 * publishing a result clears the displayed list and refills it from that result. Rows are bound
 * through RateAttendeeHolder, which is reused through the view's tag.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.holder.RateAttendeeHolder;
import com.renrivan.kickon.api.model.RateAttendeeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер для оценки поситителей собыруи киккеонов
 */
public class RateAttendeeAdapter extends ArrayAdapter<RateAttendeeModel> implements Filterable {

    private Filter itemFilter;
    /**
     * Master copy that filtering only reads, so an empty search restores every item.
     */
    private List<RateAttendeeModel> objects;

    public RateAttendeeAdapter(Context context, List<RateAttendeeModel> objects) {
        super(context, R.layout.item_rate_attendee_layout, objects);
        this.objects = new ArrayList<>(objects);
    }

    /**
     * Adds to both the displayed list and the master copy, so later filtering sees the new items.
     */
    public void addAll(List<RateAttendeeModel> objects) {
        super.addAll(objects);
        this.objects.addAll(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RateAttendeeHolder holder;
        if (convertView == null) {
            View view = View.inflate(getContext(), R.layout.item_rate_attendee_layout, null);
            holder = new RateAttendeeHolder(view);
        } else {
            holder = (RateAttendeeHolder) convertView.getTag();
        }
        holder.setObject(super.getItem(position));
        return holder.getView();
    }

    @Override
    public Filter getFilter() {
        if (itemFilter == null) itemFilter = new ItemFilter();
        return itemFilter;
    }

    public static class ChangeAttendeeRateEvent {

        public RateAttendeeModel model;

        public ChangeAttendeeRateEvent(RateAttendeeModel model) {
            this.model = model;
        }
    }

    private class ItemFilter extends Filter {

        /**
         * Example: the constraint "AL" becomes "al" and keeps a kicker named "Alex"; an empty or
         * null constraint returns the master copy itself.
         */
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                results.values = objects;
                results.count = objects.size();
            } else {
                List<RateAttendeeModel> filterList = new ArrayList<>();
                String constraintText = constraint.toString().toLowerCase();
                for (RateAttendeeModel object : objects) {
                    if (object.kicker.getFullName().toLowerCase().contains(constraintText)) {
                        filterList.add(object);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Calls ArrayAdapter.addAll directly; an unqualified call would pick this class's
            // addAll(List) overload and append the filtered items to the master copy again.
            clear();
            RateAttendeeAdapter.super.addAll((List<RateAttendeeModel>) results.values);
            // With no matches the list is invalidated rather than just changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
