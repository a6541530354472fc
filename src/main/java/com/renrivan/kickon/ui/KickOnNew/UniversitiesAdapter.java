package com.renrivan.kickon.ui.KickOnNew;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.renrivan.kickon.bl.queries.QueriesConstants;
import com.parse.ParseObject;

import java.util.List;

/**
 * University name suggestions. The ArrayAdapter filter matches names, or words in them, starting
 * with the typed text.
 */
public class UniversitiesAdapter extends ArrayAdapter<String> {

    public UniversitiesAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }

    /**
     * Adds the displayName of each KORefUniversity row; rows without one are skipped.
     */
    public void addAll(List<ParseObject> universities) {
        setNotifyOnChange(false);
        for (ParseObject university : universities) {
            String name = university.getString(QueriesConstants.KORefUniversity.COLUMN_displayName);
            if (name != null) add(name);
        }
        setNotifyOnChange(true);
    }
}
