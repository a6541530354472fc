package com.renrivan.kickon.ui.KickOnNew.Views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.renrivan.kickon.toolbox.FriendObject;
import com.renrivan.kickon.ui.KickOnNew.Controllers.NewKickOnFragment;
import com.renrivan.kickon.ui.adapter.ListViewInviteCustomAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite page of the creation wizard: the user's contacts, each tap toggling the invitation.
 * The list view is created here, so the page layout needs no children for it.
 */
public class SecondLayout extends FrameLayout {

    private ListView listViewInvite;
    private ListViewInviteCustomAdapter dataAdapter;
    private Handler parentHandler;
    private List<String> invitedUsers = new ArrayList<String>();
    private ArrayList<FriendObject> contactList = new ArrayList<FriendObject>();

    public SecondLayout(Context context) {
        super(context);
        initialize();
    }

    public SecondLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        listViewInvite = new ListView(getContext());
        addView(listViewInvite, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setParentHandler(Handler parentHandler) {
        this.parentHandler = parentHandler;
    }

    /**
     * Ids already invited; they are shown checked when the list is built. The list is only read.
     */
    public void setInvitedUsers(List<String> invitedUsers) {
        this.invitedUsers = invitedUsers;
    }

    public void setContactList(ArrayList<FriendObject> contactList) {
        this.contactList = contactList;
    }

    /**
     * Builds the list from the contact list. A tap toggles the row and sends ADD_TO_INVITED_LIST
     * or REMOVE_FROM_INVITED_LIST with the row's id under INVITED_USER_ID_NAME.
     */
    public void initializeListViewShowInviteListView() {
        dataAdapter = new ListViewInviteCustomAdapter(getContext());
        dataAdapter.listIds.addAll(invitedUsers);
        dataAdapter.addAll(contactList);
        listViewInvite.setAdapter(dataAdapter);
        listViewInvite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String userId = dataAdapter.getItem(position).getID();
                Bundle data = new Bundle();
                data.putString(NewKickOnFragment.INVITED_USER_ID_NAME, userId);
                if (dataAdapter.listIds.remove(userId)) {
                    sendMessageToParentHandler(NewKickOnFragment.REMOVE_FROM_INVITED_LIST, data);
                } else {
                    dataAdapter.listIds.add(userId);
                    sendMessageToParentHandler(NewKickOnFragment.ADD_TO_INVITED_LIST, data);
                }
                dataAdapter.notifyDataSetChanged();
            }
        });
    }

    private void sendMessageToParentHandler(int what, Bundle messageData) {
        if (parentHandler == null) return;
        Message message = new Message();
        message.arg1 = what;
        message.setData(messageData);
        parentHandler.sendMessage(message);
    }
}
