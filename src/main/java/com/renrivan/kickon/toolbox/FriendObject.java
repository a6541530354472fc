package com.renrivan.kickon.toolbox;

import com.parse.ParseFile;
import com.parse.ParseUser;
import com.renrivan.kickon.adapter.FilterableItem;
import com.renrivan.kickon.client.ContactGroup;
import com.renrivan.kickon.client._User;

/**
 * One entry of an invite list: a user or a contact group.
 */
public class FriendObject implements FilterableItem {

    public enum ObjectType {
        USER, GROUP
    }

    public ParseUser parseUser;
    public ContactGroup group;
    private final ObjectType objectType;

    public FriendObject(ParseUser parseUser, boolean selected) {
        this.parseUser = parseUser;
        objectType = ObjectType.USER;
    }

    public FriendObject(ContactGroup group) {
        this.group = group;
        objectType = ObjectType.GROUP;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public String getID() {
        return objectType == ObjectType.USER ? parseUser.getObjectId() : group.getObjectId();
    }

    public String getName() {
        return objectType == ObjectType.USER ? ((_User) parseUser).getFullName() : group.getName();
    }

    /**
     * The user's profile photo URL, else the photo URL from Facebook; null for a group.
     */
    public String getAvatar() {
        if (objectType != ObjectType.USER) {
            return null;
        }
        ParseFile photo = ((_User) parseUser).getProfilePhoto();
        return photo != null ? photo.getUrl() : ((_User) parseUser).getPhotoURL();
    }

    @Override
    public boolean contains(String value) {
        String name = getName();
        return name != null && name.toLowerCase().contains(value);
    }
}
