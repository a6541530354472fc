/*
 * Filterable invite list of FriendObject rows, where each row's check state comes from listIds.
 * getSelectedUsersIds expands the selected ids into user ids: a USER entry adds its own id, and
 * any other entry adds all the contacts of its group. The lookup uses originalValues when it is
 * set, otherwise objects.
 */
package com.renrivan.kickon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.FilterableAdapter;
import com.renrivan.kickon.adapter.holder.ViewHolder;
import com.renrivan.kickon.toolbox.FriendObject;
import com.renrivan.kickon.ui.adapter.holder.InviteFriendViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ListViewInviteCustomAdapter extends FilterableAdapter<FriendObject> {

    public ListViewInviteCustomAdapter(Context ctx) {
        super(ctx, R.layout.invite_friend_list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        InviteFriendViewHolder holder = (InviteFriendViewHolder)row.getTag();
        // The check state is set on every bind, so a recycled row never keeps another item's
        // check.
        holder.setChecked(listIds.contains(getItem(position).getID()));
        return row;
    }

    @Override
    protected ViewHolder<FriendObject> createHolder(View v) {
        return new InviteFriendViewHolder(v);
    }

    public List<String> listIds = new ArrayList<String>();

    public List<String> getSelectedUsersIds() {
        List<String> result = new ArrayList<String>();
        List<FriendObject> dataSource = getFromList();
        // Each selected id scans the whole source. With ids [u1, g1], where g1 is a group holding
        // contacts [u2, u3], the result is [u1, u2, u3]. A duplicate id, in listIds or in the
        // data, adds its ids twice.
        for (String selectedId : this.listIds) {
            for (FriendObject object : dataSource) {
                if (object.getID().equals(selectedId)) {
                    if (object.getObjectType() == FriendObject.ObjectType.USER) {
                        result.add(selectedId);
                    } else {
                        result.addAll(object.group.getContacts());
                    }
                }
            }
        }

        return result;
    }

    private List<FriendObject> getFromList() {
        return originalValues == null ? objects : originalValues;
    }
}
