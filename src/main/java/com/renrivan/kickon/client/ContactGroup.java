/*
 * Parse model for KOContactGroup rows: a named, described group owned by one _User, whose members
 * are kept as a list of contact object-id strings rather than as pointers. Ids are appended one at
 * a time with addContacts or replaced all at once with setContacts. The resulting list is the kind
 * Contact.getAssociatedUserContact accepts to load the contacts with their users. toString shows
 * the group name, or null when no name is set.
 */
package com.renrivan.kickon.client;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.List;

@ParseClassName("KOContactGroup")
public class ContactGroup extends ParseObject {

    public static final String CLASS_NAME = "KOContactGroup";
    public static final String FIELD_OBJECT_ID = "objectId";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_DESCRIPTION = "description";
    public static final String FIELD_OWNER_ID = "ownerID";
    public static final String FIELD_CONTACTS = "contacts";

    public ContactGroup() {}

    public String getName() {
        return getString(FIELD_NAME);
    }

    public String getDescription() {
        return getString(FIELD_DESCRIPTION);
    }

    public _User getOwner() {
        return (_User) getParseUser(FIELD_OWNER_ID);
    }

    public List<String> getContacts() {
        return getList(FIELD_CONTACTS);
    }

    public void setName(String name) {
        put(FIELD_NAME, name);
    }

    public void setDescription(String description) {
        put(FIELD_DESCRIPTION, description);
    }

    public void setOwner(_User ownerId) {
        put(FIELD_OWNER_ID, ownerId);
    }

    public void setContacts(List<String> objectIds) {
        put(FIELD_CONTACTS, objectIds);
    }

    public void addContacts(String contactId) {
        add(FIELD_CONTACTS, contactId);
    }

    @Override
    public String toString() {
        return getName();
    }

}
