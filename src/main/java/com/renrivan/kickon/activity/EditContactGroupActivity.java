/*
 * Lets the user create or edit a contact group by naming it and marking which friends belong to
 * it. onCreate wires the search callbacks and the adapter, then loadGroup fetches the group named
 * by the object_id extra or starts a blank model. onGroupLoaded fills in the name and chains into
 * loadFriends, and onFriendsLoaded pre-marks current members before adding friends. groupModel is
 * shared state: it stays null until the group arrives. On Done with a non-empty name the model is
 * saved and the activity finishes with RESULT_OK.
 */
package com.renrivan.kickon.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.InviteFriendAdapter;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.model.FullContactGroupModel;
import com.renrivan.kickon.api.request.LoadContactGroupRequest;
import com.renrivan.kickon.api.request.LoadFriendsRequest;
import com.renrivan.kickon.api.request.SaveContactGroupRequest;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.navigation.DoneNavigationBar;

import java.util.List;

public class EditContactGroupActivity extends AppActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, DoneNavigationBar.OnDoneClickListener {

    @InjectView(R.id.group_name)
    public EditText groupName;
    @InjectView(R.id.search)
    public com.renrivan.kickon.view.SearchView search;
    @InjectView(R.id.friends)
    public ListView friends;

    /**
     * Holds the friend rows, the search filter and the marked state that save relies on through
     * groupModel.
     */
    private InviteFriendAdapter adapter;
    /**
     * Null until onGroupLoaded runs; save checks this and friends loading assumes it is set.
     */
    private FullContactGroupModel groupModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_contact_group_activity);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        adapter = new InviteFriendAdapter(this);
        friends.setAdapter(adapter);
        loadGroup();
    }

    @Override
    protected void initNavigationBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            navigationBar = new DoneNavigationBar(this, R.layout.view_action_bar);
            navigationBar.initialize();
        }
    }

    @Override
    public void onDoneClick() {
        // isEmpty only rejects a zero-length string, so a name made of spaces passes and is saved.
        if (TextUtils.isEmpty(groupName.getText().toString())) {
            Toast.makeText(this, getString(R.string.empty_group_name_error), Toast.LENGTH_SHORT).show();
        } else {
            save();
        }
    }

    private void save() {
        // Done does nothing while the group is still loading.
        if (groupModel == null) {
            return;
        }
        // The edited name is written into the model before the request is built, so the saved
        // group carries it.
        groupModel.contactGroup.setName(groupName.getText().toString());
        getApiLoaderManager().load(new SaveContactGroupRequest(groupModel), new LoadCompleteCallback<Object>() {
            @Override
            public void onLoaded(Object result) {
                // The save result itself is ignored; only RESULT_OK is reported back to the
                // caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void loadFriends() {
        showProgress();
        getApiLoaderManager().load(new LoadFriendsRequest(), new LoadCompleteCallback<List<_User>>() {
            @Override
            public void onLoaded(List<_User> result) {
                onFriendsLoaded(result);
            }
        });
    }

    private void onFriendsLoaded(List<_User> friends) {
        // Members are handed over before the rows are added, so existing members show as marked.
        // groupModel is non-null here because loadFriends is only reached from onGroupLoaded.
        adapter.setSelectedUsers(groupModel.groupMembers);
        adapter.addAll(friends);
        adapter.notifyDataSetChanged();
        hideProgress();
    }

    private void loadGroup() {
        String groupId = getIntent().getStringExtra("object_id");
        // A missing or empty extra means a new group, built locally without a request.
        if (!TextUtils.isEmpty(groupId)) {
            getApiLoaderManager().load(new LoadContactGroupRequest(groupId), new LoadCompleteCallback<FullContactGroupModel>() {
                @Override
                public void onLoaded(FullContactGroupModel result) {
                    onGroupLoaded(result);
                }
            });
        } else {
            onGroupLoaded(new FullContactGroupModel());
        }
    }

    private void onGroupLoaded(FullContactGroupModel fullContactGroupModel) {
        groupModel = fullContactGroupModel;
        groupName.setText(groupModel.contactGroup.getName());
        loadFriends();
    }

    @Override
    public boolean onClose() {
        cancelSearch();
        // Returning false leaves the SearchView's own close handling in place after the local
        // reset.
        return false;
    }

    private void cancelSearch() {
        search.clearFocus();
        search.setQuery("", false);
        // Filtering with an empty string clears the filter text applied while typing.
        adapter.getFilter().filter("");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit is consumed and does nothing, because filtering already runs on every text
        // change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        return true;
    }

    @OnItemClick(R.id.friends)
    public void onItemClick(int position) {
        // A tap flips the row's membership mark; nothing is sent until Done.
        adapter.toggleMark(position);
    }
}
