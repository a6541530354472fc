/*
 * Lists the user's chats in an expandable list split into two groups, group chats first and
 * private chats second, and filters them from a search view. Chats load once per adapter:
 * defaultInit builds an empty two-group adapter and starts the load, onChatsLoaded replaces the
 * groups, and a restored state reattaches the kept adapter to the new list view. Tapping a child
 * opens ShowMessageActivity with the chat id under a key chosen by group and the chat name as
 * title.
 */
package com.renrivan.kickon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.MessageAdapter;
import com.renrivan.kickon.adapter.holder.GroupChatHolder;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.model.FullChatModel;
import com.renrivan.kickon.api.request.LoadKickerChatsRequest;
import com.renrivan.kickon.ui.activity.ShowMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class MessagesFragment extends LoaderFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        ExpandableListView.OnChildClickListener {

    @InjectView(R.id.search)
    protected SearchView search;
    @InjectView(R.id.messages)
    protected ExpandableListView messages;
    /**
     * Kept in the fragment rather than the view, so onRestoreFragmentState can reattach it to a
     * newly inflated list.
     */
    private MessageAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.messages_fragment, container, false);
        ButterKnife.inject(this, rootView);
        messages.setOnChildClickListener(this);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // A tap anywhere on the search view opens it through its built-in search button.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button's id is looked up by name in the android package at runtime
                // rather than through a compile-time constant.
                int searchButtonId = search.getContext().getResources()
                        .getIdentifier("android:id/search_button", null, null);
                search.findViewById(searchButtonId).performClick();
            }
        });
        return rootView;
    }

    /**
     * The view is new but the adapter is not; this reattaches the kept adapter to the freshly
     * injected list and has it redraw.
     */
    @Override
    public void onRestoreFragmentState(@Nullable Bundle restoredState) {
        messages.setAdapter(adapter);
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void defaultInit() {
        // Guarded by adapter == null, so chats are fetched only the first time; later calls do
        // nothing.
        if (adapter == null) {
            // The list starts with two empty groups so group positions 0 and 1 exist before any
            // data arrives.
            adapter = new MessageAdapter(getActivity(), createGroups(new ArrayList<FullChatModel>()));
            messages.setAdapter(adapter);
            loadChats();
        }
    }

    private void loadChats() {
        // The refreshing flag is set before the request and cleared in onChatsLoaded.
        adapter.setRefreshing(true);

        getFragmentLoaderManager().load(new LoadKickerChatsRequest(), new LoadCompleteCallback<List<FullChatModel>>() {
            @Override
            public void onLoaded(List<FullChatModel> result) {
                onChatsLoaded(result);
            }
        });
    }

    private void onChatsLoaded(List<FullChatModel> chats) {
        // The order is fixed: index 0 holds group chats and 1 holds private chats. onChildClick
        // and getExtraKey rely on it.
        List<List<FullChatModel>> groups = createGroups(chats);
        adapter.setRefreshing(false);
        // Groups are cleared and re-added rather than merged, so a reload replaces every row.
        adapter.clearGroup();
        adapter.addGroup(groups);
        adapter.notifyDataSetChanged();
    }

    /**
     * Splits chats by chatType, keeping input order within each group: [GROUP a, PRIVATE b, GROUP
     * c] gives [[a, c], [b]], and an empty list gives two empty groups.
     */
    private List<List<FullChatModel>> createGroups(List<FullChatModel> chats) {
        List<FullChatModel> groupChats = new ArrayList<>();
        List<FullChatModel> privateChats = new ArrayList<>();

        for (FullChatModel chat : chats) {
            switch (chat.chatType) {
                case GROUP:
                    groupChats.add(chat);
                    break;
                case PRIVATE:
                    privateChats.add(chat);
                    break;
                default:
                    // Chats of any other type are logged and left out of both groups.
                    Log.e(getClass().getName(), "Unknown chat type. Chat type = " + chat.chatType);
                    break;
            }
        }

        List<List<FullChatModel>> groups = new ArrayList<>();
        groups.add(groupChats);
        groups.add(privateChats);

        return groups;
    }

    @Override
    public boolean onClose() {
        cancelSearch();
        // Returning false lets the SearchView carry out its default close behaviour after the
        // query and filter are reset here.
        return false;
    }

    private void cancelSearch() {
        search.clearFocus();
        search.setQuery("", false);
        adapter.getFilter().filter("");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, so the SearchView takes no default action;
        // filtering already happens on every text change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        boolean handled = false;

        // Only the two known groups open a chat; any other position returns false and leaves the
        // click to the list.
        if (groupPosition == 0 || groupPosition == 1) {
            FlurryAgent.logEvent(groupPosition == 0 ? "com.kickon.message.group" : "com.kickon.message.individual");

            // The cast requires child views in both groups to carry a GroupChatHolder tag.
            GroupChatHolder holder = (GroupChatHolder) v.getTag();
            Intent intent = new Intent(getActivity(), ShowMessageActivity.class);
            intent.putExtra(getExtraKey(groupPosition), holder.getObjectId());
            intent.putExtra("title", holder.getName());
            startActivity(intent);
            handled = true;
        }

        return handled;
    }

    private String getExtraKey(int groupPosition) {
        // Group chats open by event id and private chats by sender id, matching the group order
        // built in createGroups.
        return groupPosition == 0 ? "idEvent" : "idSender";
    }
}
