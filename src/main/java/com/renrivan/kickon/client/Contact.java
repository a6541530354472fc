package com.renrivan.kickon.client;

import com.renrivan.kickon.QueryTools.BackgroundQueryQue;
import com.renrivan.kickon.QueryTools.DefaultKickOnQuery;
import com.renrivan.kickon.QueryTools.KickOnQuery;
import com.renrivan.kickon.QueryTools.ParseExecutable;
import com.parse.GetCallback;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

/**
 * Model class for a contact object
 * <p>
 *     This class represents a contact, who is a {@link _User} another user has
 *     added to his list.
 * </p>
 */
@ParseClassName("KOContact")
public class Contact extends ParseObject {

    public static final String CLASS_NAME = "KOContact";
    public static final String FIELD_OWNER_USER = "ownerUser";
    public static final String FIELD_ASSOCIATED_USER = "associatedUser";

    public Contact() {}

    public _User getAssociatedUser() {
        return (_User) getParseUser(FIELD_ASSOCIATED_USER);
    }

    public void setAssociatedUser(_User associatedUser) {
        put(FIELD_ASSOCIATED_USER, associatedUser);
    }

    public _User getOwnerUser() {
        return (_User) getParseUser(FIELD_OWNER_USER);
    }

    public void setOwnerUser(_User userId) {
        put(FIELD_OWNER_USER, userId);
    }

    /**
     * The ids are objectIds of KOContact rows, not user ids. Including the associated user returns
     * that user's data with each contact in the same response.
     */
    public static ParseQuery getAssociatedUserContact(List<String> idContacts)
    {
        ParseQuery<ParseObject> contactsQuery = ParseQuery.getQuery(CLASS_NAME);
        contactsQuery.whereContainedIn("objectId", idContacts);
        contactsQuery.include(FIELD_ASSOCIATED_USER);
        return contactsQuery;
    }

    /**
     * Only builds the object in memory; nothing is saved here.
     */
    public static Contact newInstance(_User ownerUser, _User friendUser)
    {
        Contact newContact = new Contact();
        newContact.setOwnerUser(ownerUser);
        newContact.setAssociatedUser(friendUser);
        return newContact;
    }

    /**
     * Looks for an existing contact with the same owner and associated user,
     * and saves the given contact if none is found.
     */
    public static void findOrCreateNewContact(final Contact contact) {
        // Both pointers are needed for the lookup below, so an incomplete contact is dropped
        // without a query.
        if(contact == null) return;
        if(contact.getOwnerUser() == null || contact.getAssociatedUser() == null) return;

        ParseQuery contactQuery = ParseQuery.getQuery(Contact.CLASS_NAME);
        contactQuery.whereEqualTo(Contact.FIELD_OWNER_USER, contact.getOwnerUser());
        contactQuery.whereEqualTo(Contact.FIELD_ASSOCIATED_USER, contact.getAssociatedUser());
        BackgroundQueryQue backgroundQueryQue = new BackgroundQueryQue();

        backgroundQueryQue.addAndExecuteQuery(
            new DefaultKickOnQuery(new ParseExecutable(contactQuery, new GetCallback<ParseObject>() {

                @Override
                public void done(ParseObject parseObject, ParseException e) {

                    // Saves only when no match came back and the error is absent or
                    // OBJECT_NOT_FOUND. Any other error skips the save, since a match may
                    // exist.
                    if(parseObject == null)
                    {
                        if(e == null || e.getCode() == ParseException.OBJECT_NOT_FOUND)
                        {
                            //Couldn't find a contact between the two users so
                            //we gotta create it.
                            contact.saveEventually();
                        }
                    }
                }
            }), KickOnQuery.EXECUTE_GET_FIRST_IN_BACKGROUND)
        );
    }
}
