/*
 * Chat list shown as an expandable list whose groups are lists of FullChatModel, titled by index
 * from group_messages_titles, with every group expanded whenever its header is drawn. Two group
 * lists are kept: originalGroups holds everything added, and groups holds what is shown. The
 * filter matches the search text against each chat and replaces groups with the result, unless a
 * refresh is in progress, in which case the result is dropped.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.holder.GroupChatHolder;
import com.renrivan.kickon.adapter.holder.GroupViewHolder;
import com.renrivan.kickon.api.model.FullChatModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер для вывода листа чатов
 */
public class MessageAdapter extends ChildParametrisedExpandableListAdapter<FullChatModel> implements Filterable {

    private Filter itemFilter;
    /**
     * Unfiltered source that the filter reads; addGroup and clearGroup change it together with
     * groups.
     */
    private List<List<FullChatModel>> originalGroups;
    private String[] groupNames;
    /**
     * While true, headers of empty groups are drawn in their refreshing state and filter results
     * are not published.
     */
    private boolean isRefreshing;

    public MessageAdapter(Context context, List<List<FullChatModel>> groups) {
        super(context);
        groupNames = context.getResources().getStringArray(R.array.group_messages_titles);
        // Both are new outer lists, so adding to or clearing one leaves the caller's list and the
        // other copy unchanged; the inner group lists are still shared.
        originalGroups = new ArrayList<>(groups);
        this.groups = new ArrayList<>(groups);
        isRefreshing = false;
    }

    @Override
    public void addGroup(List<List<FullChatModel>> groups) {
        // Neither list change notifies; callers must call notifyDataSetChanged to show the new
        // groups.
        super.addGroup(groups);
        originalGroups.addAll(groups);
    }

    @Override
    public void clearGroup() {
        // Clears both lists directly instead of calling the base clearGroup, and does not notify.
        groups.clear();
        originalGroups.clear();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        if (convertView == null) {
            View view = View.inflate(context, R.layout.item_chats_group_layout, null);
            groupHolder = new GroupViewHolder(view);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // groupNames is indexed by position, so there must be no more groups than titles or this
        // throws ArrayIndexOutOfBoundsException.
        groupHolder.setObject(groupNames[groupPosition]);
        groupHolder.setEmptySpaceVisibility(groups.get(groupPosition).isEmpty(), isRefreshing);
        ((ExpandableListView) parent).expandGroup(groupPosition);
        return groupHolder.getView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        GroupChatHolder chatHolder;
        if (convertView == null) {
            View view = View.inflate(context, R.layout.item_chat_layout, null);
            chatHolder = new GroupChatHolder(view);
        } else {
            chatHolder = (GroupChatHolder) convertView.getTag();
        }
        chatHolder.setObject(getChild(groupPosition, childPosition));
        return chatHolder.getView();
    }

    /**
     * Only stores the flag; headers and filtering pick it up at the next redraw or publish.
     */
    public void setRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {
        if (itemFilter == null) itemFilter = new ItemFilter();
        return itemFilter;
    }

    private class ItemFilter extends Filter {

        /**
         * Filter runs this on a worker thread and hands the result to publishResults on the UI
         * thread.
         */
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                // A copy, so that groups never becomes the same list as originalGroups.
                results.values = new ArrayList<>(originalGroups);
                results.count = originalGroups.size();
            } else {
                List<List<FullChatModel>> filterList = new ArrayList<>();
                for (List<FullChatModel> group : originalGroups) {
                    List<FullChatModel> fitGroup = new ArrayList<>();
                    // Each original group gets a result list even when nothing in it matches, so
                    // the result has as many groups as the original and groupNames still lines up
                    // by index.
                    filterList.add(fitGroup);
                    for (FullChatModel fullchat : group) {
                        switch (fullchat.chatType) {
                            case PRIVATE:
                                // Case-insensitive substring match: searching "an" keeps a private
                                // chat whose interlocutor is named "Anna"; group chats are matched
                                // on the kickon's name instead.
                                if (fullchat.interlocutor.getFullName().toLowerCase()
                                        .contains(constraint.toString().toLowerCase()))
                                    fitGroup.add(fullchat);
                                break;
                            case GROUP:
                                if (fullchat.kickon.getName().toLowerCase()
                                        .contains(constraint.toString().toLowerCase()))
                                    fitGroup.add(fullchat);
                                break;
                            // Chats of any other type are logged and left out of the result.
                            default:
                                Log.e(getClass().getName(), "Unknown chat type. Chat type = " + fullchat.chatType);
                                break;
                        }
                    }
                }
                results.values = filterList;
                // The count is the number of groups, not matching chats, so it is above zero
                // whenever any group exists.
                results.count = filterList.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // While refreshing, the result is discarded and groups keeps its previous contents.
            if (!isRefreshing) {
                groups = (List<List<FullChatModel>>) results.values;
                // Invalidation happens only when there are no groups at all.
                if (results.count > 0) notifyDataSetChanged();
                else notifyDataSetInvalidated();
            }
        }
    }
}
