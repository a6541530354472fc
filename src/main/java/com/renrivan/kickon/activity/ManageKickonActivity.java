/*
 * Host's management screen for one kickon. It lists the kickon's kickers, filters them with the
 * search box, lets an edit toggle switch the list into delete mode, and opens messaging,
 * invitation and scanning screens. onCreate runs after KickonActivity has read kickonId and the
 * title, binds listeners for the toggle and four buttons, then loads the kickers for kickonId into
 * the FriendAdapter. Tapping a kicker opens a message thread with them. Deleting one sends a
 * reject request and removes the row right away.
 */
package com.renrivan.kickon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.FriendAdapter;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.request.LoadKickonKickersRequest;
import com.renrivan.kickon.api.request.RejectKickerRequest;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.activity.InviteFriendsActivity;
import com.renrivan.kickon.ui.activity.ShowMessageActivity;

import java.util.List;

public class ManageKickonActivity extends KickonActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, View.OnClickListener, AdapterView.OnItemClickListener, FriendAdapter.OnDeleteKickerListener, CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.search)
    public com.renrivan.kickon.view.SearchView search;
    @InjectView(R.id.messages)
    public ListView messages;

    /**
     * Supplies the rows, the search filter, edit mode and delete callbacks.
     */
    private FriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent reads kickonId and throws when it is missing, so everything below can use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_kickon_activity);

        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        ((ToggleButton) findViewById(R.id.edit)).setOnCheckedChangeListener(this);
        // All four buttons share onClick, which tells them apart by view id.
        findViewById(R.id.invite_kickers).setOnClickListener(this);
        findViewById(R.id.invite_hosts).setOnClickListener(this);
        findViewById(R.id.scan_kicket).setOnClickListener(this);
        findViewById(R.id.tell_all).setOnClickListener(this);

        adapter = new FriendAdapter(this);
        adapter.setOnDeleteKickerListener(this);
        messages.setOnItemClickListener(this);
        messages.setAdapter(adapter);

        loadFriends();
    }

    private void loadFriends() {
        showProgress();
        getApiLoaderManager().load(new LoadKickonKickersRequest(kickonId), new LoadCompleteCallback<List<_User>>() {
            @Override
            public void onLoaded(List<_User> result) {
                onFriendsLoaded(result);
            }
        });
    }

    private void onFriendsLoaded(List<_User> friends) {
        // Rows are appended, so the list starts empty and is filled once per screen creation.
        adapter.addAll(friends);
        adapter.notifyDataSetChanged();
        hideProgress();
    }

    @Override
    public boolean onClose() {
        cancelSearch();
        // Returning false leaves the SearchView's own close handling in place.
        return false;
    }

    private void cancelSearch() {
        search.clearFocus();
        search.setQuery("", false);
        adapter.getFilter().filter("");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit is consumed because filtering already happens on each text change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent (this, ShowMessageActivity.class);
        _User user = adapter.getItem(position);
        // The sender id and name make the message screen open a thread with this one kicker.
        intent.putExtra("idSender", user.getObjectId());
        intent.putExtra("title", user.getFullName());
        startActivity(intent);
    }

    @Override
    public void onDelete(_User kicker) {
        // A null kicker is ignored.
        if (kicker != null) {
            // A null callback means the reject result is never handled, and the row is removed
            // right away without waiting for it.
            getApiLoaderManager().load(new RejectKickerRequest(kickonId, kicker.getObjectId()), null);
            adapter.remove(kicker);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.edit) {
            // Edit mode follows the toggle's checked state.
            adapter.setEditMode(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_kickers:
                FlurryAgent.logEvent("com.kickon.myevent.invitekickers");
                toInviteFriendActivity(false);
                break;
            case R.id.invite_hosts:
                FlurryAgent.logEvent("com.kickon.myevent.invitehosts");
                toInviteFriendActivity(true);
                break;
            case R.id.scan_kicket:
                FlurryAgent.logEvent("com.kickon.myevent.scankicker");
                startActivity(new Intent(this, ScanKicketActivity.class));
                break;
            case R.id.tell_all:
                FlurryAgent.logEvent("com.kickon.myevent.messageall");
                sendAllMessage();
                break;
        }
    }

    private void toInviteFriendActivity(boolean isHosts) {
        Intent intent = new Intent (this, InviteFriendsActivity.class);
        intent.putExtra("object_id", kickonId);
        intent.putExtra("title", kickonTitle);
        if(isHosts){
            // Host invites are marked by the string yes; kicker invites leave the extra out.
            intent.putExtra("isHosts", "yes");
        }
        startActivity(intent);
    }

    private void sendAllMessage() {
        Intent intent = new Intent (this, ShowMessageActivity.class);
        // Passes the kickon id under idEvent instead of a user under idSender, unlike onItemClick.
        intent.putExtra("idEvent", kickonId);
        intent.putExtra("title", kickonTitle);
        startActivity(intent);
    }

}
