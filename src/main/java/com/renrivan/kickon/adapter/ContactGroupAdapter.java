/*
 * ArrayAdapter for contact groups in a private chat that binds each row through
 * ContactGroupHolder. A view is inflated only when none is recycled, and a recycled view must
 * carry its ContactGroupHolder as its tag, because getView casts the tag back to that type.
 */
package com.renrivan.kickon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.holder.ContactGroupHolder;
import com.renrivan.kickon.client.ContactGroup;

/**
 * Адаптер для вывода листа контакт-групп в приватном чате
 */
public class ContactGroupAdapter extends ArrayAdapter<ContactGroup> {

    public ContactGroupAdapter(Context context) {
        super(context, R.layout.item_contact_group_layout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactGroupHolder holder;
        if (convertView == null) {
            View view = View.inflate(getContext(), R.layout.item_contact_group_layout, null);
            holder = new ContactGroupHolder(view);
        } else {
            holder = (ContactGroupHolder) convertView.getTag();
        }
        holder.setObject(getItem(position));
        return holder.getView();
    }
}
