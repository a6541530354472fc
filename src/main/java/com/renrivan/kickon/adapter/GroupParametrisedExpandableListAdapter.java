/*
 * Base for expandable list adapters whose groups are values of type T held in one list, with
 * children left to subclasses. addGroup appends and clearGroup empties without notifying, so
 * callers must call notifyDataSetChanged afterwards; group ids are positions and shift when the
 * list changes.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupParametrisedExpandableListAdapter<T> extends BaseExpandableListAdapter {

    protected Context context;
    protected List<T> groups;

    public GroupParametrisedExpandableListAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
    }

    public void addGroup(List<T> groups) {
        this.groups.addAll(groups);
    }

    public void clearGroup() {
        groups.clear();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
}
