/*
 * Reads and updates "KOContact" records, each linking an "ownerUser" to an "associatedUser". The
 * methods find contacts by associated user or by object id, flag a contact, store a contact in
 * another object's "event" field, or create a contact from the current user to another user. All
 * of this runs through nested background queries and saves. Some paths end without calling the
 * callback: a failed or empty query in reportUser and createContact, and a null list in the two
 * user lookups.
 */
package com.renrivan.kickon.bl.queries;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.client.Contact;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class KOContactQueries {
    /**
     * Saves the attendee with no callback, so the caller is not told when it finishes.
     */
    public static void getContactReference(ParseUser parseUser, final ParseObject attendee)
    {
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("KOContact");
        query.whereEqualTo("associatedUser", parseUser);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null)
                        if (objects != null)
                            if (objects.size() > 0) {

                                // Only the first matching contact is stored, under the attendee's
                                // "event" key. Nothing is saved when there is no match or the
                                // query fails.
                                attendee.put("event", objects.get(0));
                                attendee.saveInBackground();
                            }
            }
        });
    }
    public static void reportUser(ParseUser parseUser,final CallBackFromParse<Object, ParseUser> callBackFromParse)
    {
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("KOContact");
        query.whereEqualTo("associatedUser", parseUser);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null)
                    if (objects != null)
                        if (objects.size() > 0) {

                            // Only the first contact for the user is flagged.
                            objects.get(0).put("flagged", true );
                            objects.get(0).saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    // Called with (null, null) whether the save succeeded or
                                    // failed.
                                    callBackFromParse.done(null, null);
                                }
                            });
                        }
            }
        });

    }
    public static void getMatchedAttendingUserEachContact(String idContact,final  CallBackFromParse<Object, ParseUser> callBackFromParse) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOContact");
        query.whereEqualTo("objectId", idContact);
        // include fetches the associated user in the same query, so getParseUser returns a loaded
        // object.
        query.include("associatedUser");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> contacts, ParseException e) {

                if (contacts != null) {
                    for (ParseObject object : contacts) {

                        ParseUser parseUser = object
                                .getParseUser("associatedUser");
                        if (parseUser != null) {
                            parseUser.getObjectId();

                            // Called once for each matching contact that has a user. Because the
                            // match is by objectId, that is at most once.
                            callBackFromParse.done("",  parseUser);

                        }

                    }
                }

            }
        });
    }
    public static void getAssociatedUserContact(List<String> idContacts,final  CallBackFromParse<Object, List<ParseUser>> callBackFromParse) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOContact");
        // Each matching record appears once, even if its id is repeated in idContacts.
        query.whereContainedIn("objectId", idContacts);
        query.include("associatedUser");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> contacts, ParseException e) {

                List<ParseUser> listParse=new ArrayList<>();
                if (contacts != null) {

                    for (ParseObject object : contacts) {

                        ParseUser parseUser = object
                                .getParseUser("associatedUser");
                        if (parseUser != null) {
                            listParse.add(parseUser);
                        }

                    }
                    // Contacts without an associated user are left out, so the list can be shorter
                    // than idContacts.
                    callBackFromParse.done("", listParse);
                }

            }
        });
    }
    /**
     * Creates a contact owned by the current user that points at idInviter's user, unless one
     * already exists. The callback runs only once a new contact's save ends, with null if it failed.
     */
    public static void createContact(String idInviter,  final  CallBackFromParse<Object,ParseObject> callBackFromParse)
    {
        // Built before the lookups so that the nested callbacks can capture it.
        final ParseObject newContact=new Contact();

        KOUserQueries.getUserFromID(idInviter,new CallBackFromParse<Object, ParseObject>() {
            @Override
            public void done(Object request, final ParseObject resultUser ) {
                ParseQuery<ParseObject> contact = ParseQuery.getQuery("KOContact");
                // The duplicate check covers only this direction: a contact owned by the other
                // user that points at the current user does not count.
                contact.whereEqualTo("associatedUser", resultUser);
                contact.whereEqualTo("ownerUser", ParseUser.getCurrentUser());
                contact.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> parseObjects, ParseException e) {
                        if (parseObjects != null)
                            if (parseObjects.size() <= 0) {
                                newContact.put("associatedUser", resultUser);
                                newContact.put("ownerUser", ParseUser.getCurrentUser());

                                newContact.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        callBackFromParse.done("", e == null ? newContact : null);
                                    }
                                });
                            }
                    }
                });
            }
        });
    }
}
