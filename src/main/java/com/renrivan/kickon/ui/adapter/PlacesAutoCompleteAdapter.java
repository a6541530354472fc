/*
 * Supplies dropdown rows from its own results list rather than from ArrayAdapter's stored items,
 * which is why getCount and getItem read that field. The filter geocodes the typed text on a
 * worker thread into at most MAX_RESULTS address strings. publishResults then swaps them in on the
 * UI thread and notifies the view.
 */
package com.renrivan.kickon.ui.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.renrivan.kickon.bl.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Address suggestions for the typed text, looked up with the platform Geocoder. The row layout
 * must be a TextView.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private static final int MAX_RESULTS = 5;

    /**
     * Only ever replaced as a whole in publishResults, never edited in place, so the UI thread
     * never sees a half-built list.
     */
    private List<String> results = new ArrayList<>();

    public PlacesAutoCompleteAdapter(Context context, int rowLayout) {
        super(context, rowLayout);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public String getItem(int position) {
        return results.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            /**
             * Runs on the Filter worker thread, so the blocking Geocoder call is allowed here.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null or empty constraint skips the lookup and leaves count at 0, which
                // publishResults treats as no matches.
                if (constraint != null && constraint.length() > 0) {
                    List<String> addresses = findAddresses(constraint.toString());
                    filterResults.values = addresses;
                    filterResults.count = addresses.size();
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                if (filterResults != null && filterResults.count > 0) {
                    results = (List<String>) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    results = new ArrayList<>();
                    // Invalidating rather than just notifying tells the dropdown the old rows are
                    // gone, for example after the text box is cleared.
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private List<String> findAddresses(String text) {
        List<String> found = new ArrayList<>();
        try {
            // Locale.ENGLISH asks for address text in English whatever the device language. The
            // result may hold fewer than MAX_RESULTS entries, or be null.
            List<Address> addresses = new Geocoder(getContext(), Locale.ENGLISH).getFromLocationName(text, MAX_RESULTS);
            if (addresses == null) return found;
            for (Address address : addresses) {
                // Lines are joined with ", ", as GetAddressHandler does.
                StringBuilder line = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) line.append(", ");
                    line.append(address.getAddressLine(i));
                }
                if (line.length() > 0) found.add(line.toString());
            }
        } catch (IOException | IllegalArgumentException e) {
            // A failed lookup is only logged. Whatever was collected before the failure, usually
            // nothing, is returned, so the dropdown just shows fewer rows.
            Logger.logMessage("Address lookup failed: " + e.getMessage());
        }
        return found;
    }
}
