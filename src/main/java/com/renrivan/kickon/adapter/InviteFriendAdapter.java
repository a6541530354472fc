/*
 * Invite list adapter that lets the user mark friends: selectedUsers holds the marked users, and
 * each row shows its mark when its user's objectId appears in that list. Matching by objectId
 * means a different _User instance with the same id counts as marked. toggleMark flips one row and
 * refreshes through notifyIfNeeded; getView draws the mark after the base binding.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.holder.InviteFriendHolder;
import com.renrivan.kickon.adapter.holder.ViewHolder;
import com.renrivan.kickon.client._User;

import java.util.ArrayList;
import java.util.List;

/**
 * Адаптер для вывода итема друга в листе пригласить друзей
 */
public class InviteFriendAdapter extends FilterableAdapter<_User> {

    private static final int NO_SELECTED_INDEX = -1;

    /**
     * Shared, not copied: setSelectedUsers stores the caller's list and getSelectedUsers returns
     * the live one, so later toggles change that same list.
     */
    private List<_User> selectedUsers = new ArrayList<>();

    public InviteFriendAdapter(Context context) {
        super(context, R.layout.item_invite_friend_layout);
    }

    /**
     * Example: if the user at position 3 is unmarked, it is appended; a second call finds it at
     * its index in selectedUsers and removes it.
     */
    public void toggleMark(int position) {
        _User user = getItem(position);
        int index = getSelectedIndex(user.getObjectId());
        if (index == NO_SELECTED_INDEX) {
            selectedUsers.add(user);
        } else {
            selectedUsers.remove(index);
        }
        super.notifyIfNeeded();
    }

    public void setSelectedUsers(List<_User> selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    public List<_User> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        setMark((InviteFriendHolder) view.getTag(), getItem(position));
        return view;
    }

    private void setMark(InviteFriendHolder holder, _User item) {
        int index = getSelectedIndex(item.getObjectId());
        // INVISIBLE keeps the mark's space, so the row layout does not shift when the mark
        // toggles.
        holder.invitedMark.setVisibility(index == NO_SELECTED_INDEX ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Linear scan that returns the first index whose objectId equals userId, or -1 when there is
     * none.
     */
    private int getSelectedIndex(String userId) {
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (selectedUsers.get(i).getObjectId().equals(userId)) {
                return i;
            }
        }
        return NO_SELECTED_INDEX;
    }

    @Override
    protected ViewHolder<_User> createHolder(View view) {
        return new InviteFriendHolder(view);
    }
}
