/*
 * Friend list adapter built on FilterableAdapter that binds rows through FriendHolder and adds an
 * edit mode. After the base class binds a row, getView passes the item and the current isEditMode
 * to the holder, so a mode change shows on the redraw that setEditMode triggers.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.holder.FriendHolder;
import com.renrivan.kickon.adapter.holder.ViewHolder;
import com.renrivan.kickon.client._User;

/**
 * Адаптер для вывода итема друга в листе друзей
 */
public class FriendAdapter extends FilterableAdapter<_User> {

    private boolean isEditMode = false;
    /**
     * Handed to each holder when it is created, so set it before the list first draws; holders
     * created earlier keep whatever listener they were given.
     */
    private OnDeleteKickerListener deleteKickerListener;

    public FriendAdapter(Context context) {
        super(context, R.layout.item_friend_layout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The cast relies on every row's tag being the FriendHolder that createHolder returned.
        FriendHolder friendHolder = (FriendHolder) view.getTag();
        friendHolder.setMode(getItem(position), isEditMode);
        return view;
    }

    @Override
    protected ViewHolder<_User> createHolder(View view) {
        FriendHolder friendHolder = new FriendHolder(view);
        friendHolder.setOnDeleteKickerListener(deleteKickerListener);
        return friendHolder;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        super.notifyDataSetChanged();
    }

    public void setOnDeleteKickerListener(OnDeleteKickerListener deleteKickerListener) {
        this.deleteKickerListener = deleteKickerListener;
    }

    public interface OnDeleteKickerListener {

        void onDelete(_User user);
    }
}
