/*
 * Shows a contact group's name in a single title view.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.client.ContactGroup;

public class ContactGroupHolder extends ViewHolder<ContactGroup>{

    @InjectView(R.id.title)
    public TextView title;

    public ContactGroupHolder(View view) {
        super(view);
    }

    @Override
    public void setObject(ContactGroup object) {
        // Stores the object itself without calling the superclass, so object must not be null.
        this.object = object;

        title.setText(object.getName());
    }
}
