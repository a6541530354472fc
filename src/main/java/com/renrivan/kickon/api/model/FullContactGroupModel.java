/*
 * Bundles a ContactGroup with the list of its member users, so the two can be passed around as one
 * object.
 */
package com.renrivan.kickon.api.model;

import com.renrivan.kickon.client.ContactGroup;
import com.renrivan.kickon.client._User;

import java.util.ArrayList;
import java.util.List;

public class FullContactGroupModel {
    public ContactGroup contactGroup;

    public List<_User> groupMembers;

    /**
     * Starts with a fresh, empty group and an empty list, so callers can add members without null
     * checks.
     */
    public FullContactGroupModel() {
        contactGroup = new ContactGroup();
        groupMembers = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public FullContactGroupModel(ContactGroup contactGroup, List<_User> groupMembers) {
        this.groupMembers = groupMembers;
        this.contactGroup = contactGroup;
    }
}
