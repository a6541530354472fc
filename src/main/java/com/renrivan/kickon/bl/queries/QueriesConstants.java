/*
 * Holds the string and number constants for the Parse backend. Each nested class names one Parse
 * class and its column keys, so queries build their filters from these fields rather than from raw
 * strings. Top-level constants set paging and distance limits, and KOInvitationStatus supplies the
 * integer codes stored in attendee state columns.
 */
package com.renrivan.kickon.bl.queries;

public class QueriesConstants {

    /**
     * Sets the page size for getKOUserWithDistance: setLimit takes this value directly, and
     * setSkip multiplies it by page - 1.
     */
    public static final int LIMIT_ROWS = 20;
    /**
     * The default distance of 5 sits below the maximum of 20. The radius queries in KOUserQueries
     * take their distance argument in kilometres.
     */
    public static final double LIMIT_DISTANCE_MAX = 20;
    public static final double LIMIT_DISTANCE = 5;

    public static class User
    {
        /**
         * objectId is the built-in id column Parse gives every class, and the id lookups filter on
         * it with whereEqualTo, whereContainedIn and whereNotContainedIn.
         */
        public static final String COLUMN_objectId ="objectId";

        /**
         * _User is Parse's built-in user class, which is why getAllUser can use
         * ParseQuery.getUserQuery() instead of naming the table.
         */
        public static final String TABLE_NAME_User = "_User";
        public static final String COLUMN_username = "username";

        // columns
        public static final String COLUMN_email = "email";
        public static final String COLUMN_facebookId = "facebookId";
        public static final String COLUMN_firstName = "firstName";
        public static final String COLUMN_lastName = "lastName";
        public static final String COLUMN_ageRange = "ageRange";
        public static final String COLUMN_university = "university";
        public static final String COLUMN_photoURL = "photoURL";
        public static final String COLUMN_info = "info";
        public static final String COLUMN_dob = "dob";
        public static final String COLUMN_gender = "gender";
        /**
         * This column holds a ParseGeoPoint, and whereWithinKilometers filters on it. The register
         * methods write the literal "location", so the two must stay equal.
         */
        public static final String COLUMN_location = "location";
        public static final String COLUMN_profilePhoto = "profilePhoto";
        public static final String COLUMN_coverPhotos = "coverPhotos";
        /**
         * attendees, dislikedEvents and contacts are relation columns. They are read through
         * getRelation(...).getQuery() and edited with add or remove followed by a save.
         */
        public static final String COLUMN_attendees = "attendees";
        public static final String COLUMN_dislikedEvents = "dislikedEvents";
        public static final String COLUMN_contacts = "contacts";

        public static final String COLUMN_deviceToken = "deviceToken";
    };

    /**
     * These integers are stored in KOAttendee's requesterState and organiserState columns.
     * getKickersNearWithKM counts an organiserState other than UNKNOWN (0), or a requesterState of
     * DECLINED (2), as a response.
     */
    public static class KOInvitationStatus {
        public static final int UNKNOWN = 0;
        public static final int ACCEPTED = 1;
        public static final int DECLINED = 2;
    }

    /**
     * A KOAttendee row links attendingUser to event and carries the isOwner and isPlanner flags
     * and both state columns. getKickersNearWithKM filters on these to find users who already
     * responded.
     */
    public static class KOAttendee {
        public static final String TABLE_NAME_KOAttendee = "KOAttendee";
        // columns
        public static final String COLUMN_objectId = "objectId";

        public static final String COLUMN_AttendingUser = "attendingUser";
        public static final String COLUMN_Event = "event";
        public static final String COLUMN_isOwner = "isOwner";
        public static final String COLUMN_isPlanner = "isPlanner";
        public static final String COLUMN_Inviter = "inviter";
        public static final String COLUMN_RequesterState = "requesterState";
        public static final String COLUMN_OrganiserState = "organiserState";
        public static final String COLUMN_eventPrivileges = "eventPrivileges";
        /**
         * updatedAt is a timestamp that Parse maintains on every object.
         */
        public static final String COLUMN_updatedAt = "updatedAt";
    };

    /**
     * KOUserQueries draws on User, KOAttendee and KOInvitationStatus. This class and the ones
     * after it follow the same pattern of a Parse class name plus its column keys.
     */
    public static class KOEventRating {
        public static final String TABLE_NAME_KOEventRating = "KOEventRating";
        // columns
        public static final String COLUMN_objectId = "objectId";

        public static final String COLUMN_author = "author";
        public static final String COLUMN_event = "event";
        public static final String COLUMN_value = "value";
    };

    public static class KOAttendeeRating {
        public static final String TABLE_NAME_KOAttendeeRating = "KOAttendeeRating";
        // columns
        public static final String COLUMN_objectId = "objectId";

        public static final String COLUMN_Author = "author";
        public static final String COLUMN_Event = "event";
        public static final String COLUMN_User = "user";
        public static final String COLUMN_Value = "value";
    };

    public static class KOChatGroup {
        public static final String TABLE_NAME_KOChatGroup = "KOChatGroup";
        // columns
        public static final String COLUMN_objectId = "objectId";

        public static final String COLUMN_eventId = "eventId";
        public static final String COLUMN_peerIDs = "peerIDs";
    };

    public static class KOChatMessage {
        public static final String TABLE_NAME_KOChatMessage = "KOChatMessage";
        // columns
        public static final String COLUMN_objectId = "objectId";

        public static final String COLUMN_groupChatId = "groupChatId";
        public static final String COLUMN_authorId = "authorId";
        public static final String COLUMN_authorName = "authorName";
        public static final String COLUMN_time = "time";
        public static final String COLUMN_message = "message";
        /**
         * createdAt is a timestamp that Parse sets when an object is first saved.
         */
        public static final String COLUMN_createdAt = "createdAt";
    };

    public static class KOContact {
        public static final String TABLE_NAME_KOContact = "KOContact";
        // columns

        public static final String COLUMN_OwnerUser = "ownerUser";
        public static final String COLUMN_AssociatedUser = "associatedUser";
    };

    public static class KOEvent {
        public static final String TABLE_NAME_KOEvent = "KOEvent";
        // columns
        public static final String COLUMN_objectId = "objectId";

        public static final String COLUMN_EventName = "eventName";
        public static final String COLUMN_Date = "date";
        public static final String COLUMN_Address = "address";
        public static final String COLUMN_MaxMembers = "maxMembers";
        public static final String COLUMN_EventDescription = "eventDescription";
        public static final String COLUMN_Photos = "photos";
        public static final String COLUMN_Location = "location";
        public static final String COLUMN_Attendees = "attendees";
        public static final String COLUMN_Organisers = "organisers";
    };
    public static class KORefUniversity
    {
        public static final String TABLE_NAME="KORefUniversity";

        public static final String COLUMN_objectId="objectId";
        public static final String COLUMN_displayName="displayName";

    }

    public static class KOUserNotification
    {
        public static final String TABLE_NAME_KOUserNotification="KOUserNotification";

        public static final String COLUMN_objectId="objectId";
        public static final String COLUMN_user="user";
        public static final String COLUMN_alert="alert";
        public static final String COLUMN_type="type";
        public static final String COLUMN_msg__g_id="msg__g_id";
        public static final String COLUMN_msg__e_id="msg__e_id";

    }
}
