package com.renrivan.kickon.adapter;

import android.content.Context;

import java.util.List;

/**
 * Expandable list whose groups are lists of children of type T. The child id is its position.
 */
public abstract class ChildParametrisedExpandableListAdapter<T> extends GroupParametrisedExpandableListAdapter<List<T>> {

    public ChildParametrisedExpandableListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
