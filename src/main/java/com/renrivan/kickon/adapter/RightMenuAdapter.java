/*
 * Expandable right-hand menu with one group per title in right_menu_titles, each group list
 * created empty in the constructor. A group with more than ten items shows ten item rows plus a
 * see-all row until that row is clicked; the click flips the group's showAll flag and redraws. The
 * ViewedMode chosen with setMode is passed to every event row and, as REFRESH_MODE or not, to each
 * group header.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.holder.GroupViewHolder;
import com.renrivan.kickon.adapter.holder.RightMenuKickonHolder;
import com.renrivan.kickon.api.model.FullRightMenuItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер для вывода листа правого меню приложения
 */
public class RightMenuAdapter extends ChildParametrisedExpandableListAdapter<FullRightMenuItemModel> implements
        View.OnClickListener {

    private ViewedMode mode;
    private View.OnClickListener editClickListener;
    private String[] groupNames;
    /**
     * One flag per group, true once its see-all row has been clicked; refresh resets every flag to
     * false.
     */
    private boolean[] showAll;

    public RightMenuAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        groupNames = context.getResources().getStringArray(R.array.right_menu_titles);
        // Must run after groupNames is loaded, since both the group lists and showAll are sized by
        // the number of titles.
        createGroups();
        mode = ViewedMode.SELECT_MODE;
        editClickListener = clickListener;
    }

    private void createGroups() {
        for (String s : groupNames) {
            groups.add(new ArrayList<FullRightMenuItemModel>());
        }
        showAll = new boolean[groupNames.length];
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = super.getChildrenCount(groupPosition);
        // Example: 25 items with showAll false give 11 rows, positions 0 to 9 for items and 10 for
        // the see-all row; exactly 11 items also give 11, so the eleventh item shows only after
        // expanding; 10 or fewer pass through unchanged.
        if (size > 10 && !showAll[groupPosition]) {
            size = 11;
        }
        return size;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_right_menu_group_layout, null);
            holder = new GroupViewHolder(convertView);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.setObject(groupNames[groupPosition]);
        holder.setEmptySpaceVisibility(groups.get(groupPosition).isEmpty(), mode == ViewedMode.REFRESH_MODE);
        ((ExpandableListView) parent).expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Row 10 of a collapsed group is the see-all row, matching the 11 rows returned by
        // getChildrenCount.
        if (childPosition == 10 && !showAll[groupPosition]) {
            // A recycled view is kept only if it is a TextView, the type taken here as a see-all
            // row; otherwise a new one is inflated with this adapter as its click listener.
            convertView = (convertView instanceof TextView) ? convertView : null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.see_all_events_layout, null);
                convertView.setOnClickListener(this);
            }
            // The tag holds the group position that onClick reads back to toggle that group; it is
            // set on every bind, since a recycled row may have served another group.
            convertView.setTag(groupPosition);
        } else {
            // A recycled TextView is a see-all row and cannot serve as an event row, so it is
            // dropped and a new row inflated.
            convertView = (convertView instanceof TextView) ? null : convertView;
            RightMenuKickonHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_right_menu_event_layout, null);
                holder = new RightMenuKickonHolder(convertView);
                // The edit listener is attached once, when the row is created; reused rows keep
                // it.
                holder.edit.setOnClickListener(editClickListener);
            } else {
                holder = (RightMenuKickonHolder) convertView.getTag();
            }
            // fromGroup throws for positions above 5, so no group beyond the sixth may have
            // children.
            holder.setData(getChild(groupPosition, childPosition), RightMenuGroups.fromGroup(groupPosition), mode);
            convertView = holder.getView();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setMode(ViewedMode mode) {
        this.mode = mode;
        // Redraws everything so headers and event rows pick up the new mode.
        super.notifyDataSetChanged();
    }

    public ViewedMode getMode() {
        return mode;
    }

    /**
     * Method for deleting item by kickon id
     *
     * @param kickonId id of kickon to be deleted
     */
    public void deleteKickonFromId(String kickonId) {
        // Searches only the YOUR group and removes the first item whose getKickon() equals the id;
        // with no match the list is unchanged but the adapter still notifies.
        List<FullRightMenuItemModel> yourGroup = groups.get(RightMenuGroups.YOUR.getGroup());
        for (int i = 0; i < yourGroup.size(); i++) {
            if (yourGroup.get(i).getKickon().equals(kickonId)) {
                yourGroup.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Collapses every group back to ten item rows; it does not notify, so the change shows at the
     * next redraw.
     */
    public void refresh() {
        for (int i = 0; i < showAll.length; i++) {
            showAll[i] = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the group position stored when the see-all row was bound.
        int position = (int) v.getTag();
        showAll[position] = !showAll[position];
        notifyDataSetChanged();
    }

    /**
     * REFRESH_MODE uses the no-argument constructor, so its titleResId stays 0 and hasTitleResId
     * returns false; EDIT_MODE and SELECT_MODE carry string resource ids.
     */
    public enum ViewedMode {
        REFRESH_MODE,
        EDIT_MODE(R.string.right_menu_mode_done),
        SELECT_MODE(R.string.right_menu_mode_edit);

        private @StringRes int titleResId;

        ViewedMode() {}

        ViewedMode(@StringRes int titleResId) {
            this.titleResId = titleResId;
        }

        public @StringRes int getTitleResId() {
            return titleResId;
        }

        /**
         * Uses 0 as the no-title marker because 0 is never a valid Android resource id.
         */
        public boolean hasTitleResId() {
            return titleResId != 0;
        }
    }
}
