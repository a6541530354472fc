/*
 * Groups the app's fixed values into nested static holder classes: request codes, extra keys,
 * report mail settings, remote config defaults, Parse cloud function names with their request and
 * response keys, and Flurry event names. Every member is a static final compile-time constant
 * except DEFAULT_SEARCH_DISTANCE, an Integer array that Config wraps as its fallback distance
 * list. Compile-time constants are inlined into the classes that read them, so changing a value
 * means rebuilding those classes too. Nothing here holds state or logic.
 */
package com.renrivan.kickon;

public class Consts {

    /**
     * Four distinct ints from 1000 to 1003; keep any new code distinct from these so code matching
     * on the value can still tell requests apart.
     */
    public static class RequestCodes {
        public final static int SEND_REPORT = 1000;
        public final static int SELECT_SEARCH_DISTANCE = 1001;
        public final static int INVITE_FRIENDS = 1002;
        public final static int ADD_CONTACT_GROUP = 1003;
    }

    /**
     * Writer and reader must both use these constants. Only INCOMPLETE_REG is spelled differently
     * from its value, "incomplete_registration", so match on the constant rather than on its name.
     */
    public static class ExtraKeys {
        public final static String TITLE = "title";
        public final static String MESSAGE = "message";
        public final static String REPORT_BUTTON_TEXT = "report_button_text";
        public final static String SELECTED_POSITION = "selected_position";
        public final static String DATA = "data";
        public final static String OBJECT = "object";
        public final static String OBJECT_ID = "object_id";
        public final static String INCOMPLETE_REG = "incomplete_registration";
        public final static String FROM_FB = "from_fb";
    }

    /**
     * The two subject strings are what separate a reported KickOn from a reported Kicker in the
     * sent mail.
     */
    public static class Reports {
        public final static String REPORT_EMAIL = "help@eventapp.example";
        public final static String REPORT_FEEDBACK = "Feedback";
        public final static String REPORT_KICKON_SUBJECT = "KickOn Reported";
        public final static String REPORT_KICKER_SUBJECT = "Kicker Reported";
    }

    public static class Config {
        /**
         * Config.startTimer passes this to Timer.schedule, which reads it as milliseconds, so the
         * single retry fires 5 seconds after a failed fetch.
         */
        public final static long RELOAD_CONFIG_TIME = 5000;
        public final static String TERMS_OF_SERVICE_URL = "http://www.eventapp.example/?page_id=61";
        public final static String PRIVACY_POLICY_URL = "http://www.eventapp.example/?page_id=61";
        public final static String DEFAULT_FEEDBACK_CLIENT_NAME = "gmail";
        /**
         * Format string with two %s slots that String.format fills in order: the first argument
         * goes after inviterID= and the second after eventID=. With arguments "a" and "b",
         * inviterID=a and eventID=b.
         */
        public final static String KICKER_INVITED_URL = "http://www.eventapp.example/invitation/invitation.php?inviterID=%s&eventID=%s";
        public final static String PARSE_CONTENT_URI = "com.parse.Data";
        public final static String SCHEME_KICKON = "kickon";
        /**
         * Fallback for Config.getEventSearchDistancesClone when the remote config has no
         * eventSearchDistances, and KickOnApp stores its first entry, 10, as the starting search
         * distance. Final fixes only the reference, so the entries stay writable, and Config's
         * Arrays.asList view writes through to this array.
         */
        public static final Integer[] DEFAULT_SEARCH_DISTANCE = new Integer[] { 10, 50, 200 };
    }

    public static class Parse {

        /**
         * Response field keys, several of which share a value. USER_ID and
         * USER_PROCESSING_RESULT_USER_ID are both "userId", and EVENT_ID and
         * EVENT_PROCESSING_RESULT_EVENT_ID are both "eventId". The user and event IS_APPROVED and
         * SUCCESS pairs also match, so editing one constant of a pair changes only the reads that
         * go through that constant.
         */
        public static class ResponseParams {
            public final static String USER_ID = "userId";
            public final static String USER_FIRST_NAME = "firstName";
            public final static String USER_LAST_NAME = "lastName";
            public final static String USER_NAME = "userName";
            public final static String USER_PROFILE_PICTURE_URL = "userProfilePictureUrl";
            public final static String USER_COVER_PICTURE_URL = "userCoverPictureUrl";
            public final static String USER_GENDER = "userGender";
            public final static String USER_AGE = "userAge";
            public final static String USER_RATING = "userRating";
            public final static String USER_UNIVERSITY = "userUniversity";
            public final static String USER_PROCESSING_RESULT_USER_ID = "userId";
            public final static String USER_PROCESSING_RESULT_IS_APPROVED = "isApproved";
            public final static String USER_PROCESSING_RESULT_SUCCESS = "success";

            public final static String EVENT_PROCESSING_RESULT_EVENT_ID = "eventId";
            public final static String EVENT_PROCESSING_RESULT_IS_APPROVED = "isApproved";
            public final static String EVENT_PROCESSING_RESULT_SUCCESS = "success";

            public final static String ATTENDEE_USER = "user";
            public final static String ATTENDEE_DISTANCE = "distance";
            public final static String ATTENDEE_HAS_REQUESTED_ATTENDANCE = "hasRequestedAttendance";
            public final static String ATTENDEE_USER_CONTACTS = "userContacts";
            public final static String ATTENDEE_COMMON_CONTACTS = "commonContacts";

            public final static String USER_INFO = "userInfo";

            public final static String EVENT_ID = "eventId";
            public final static String EVENT_CONVERSATION_ID = "eventConversationId";
            public final static String EVENT_PRIVACY_STATUS = "privacyStatus";
            /**
             * The value is "attendCreateDate", worded differently from the constant, and the key
             * is matched exactly as written.
             */
            public final static String EVENT_ATTEND_CREATED_DATE = "attendCreateDate";
            public final static String EVENT_NAME = "eventName";
            public final static String EVENT_DATE = "eventDateTime";
            public final static String EVENT_ADDRESS = "eventAddress";
            public final static String EVENT_DESCRIPTION = "eventDescription";
            public final static String EVENT_TOTAL_FRIENDS_APPROVED = "totalFriendsApproved";
            public final static String EVENT_TOTAL_USERS_APPROVED = "totalUsersApproved";
            public final static String EVENT_APPROVED_ATTENDEES = "approvedAttendees";
            public final static String EVENT_FRIENDS = "friends";
            public final static String EVENT_ORGANISER = "organiser";
            public final static String EVENT_ADDITIONAL_DETAILS = "additionalDetails";
            public final static String EVENT_IS_INVITED = "isInvited";
            public final static String EVENT_LATITUDE = "eventLatitude";
            public final static String EVENT_LONGITUDE = "eventLongitude";
            public final static String EVENT_IMAGES = "eventImages";
            public final static String CATEGORY_TYPE = "categoryType";
            public final static String CATEGORY_EVENT = "event";
        }

        /**
         * USER_ID here is "userID", while the response key is "userId"; string keys are
         * case-sensitive, so the two constants can't be swapped. LATITUDE and LONGITUDE use the
         * short forms "lat" and "lng".
         */
        public static class RequestParams {
            public final static String USER_ID = "userID";
            public final static String EVENT_ID = "eventId";
            public final static String ATTENDING_USER_ID = "attendingUserId";
            public final static String LATITUDE = "lat";
            public final static String LONGITUDE = "lng";
            public final static String DEBUG = "debug";
            public final static String EXCLUDE_USER_IDS = "excludeUserIds";
            public final static String EXCLUDE_EVENT_IDS = "excludeEventIds";
            public final static String SEARCH_DISTANCE_KM = "searchDistanceKm";
        }

        /**
         * Each name is API_VERSION_1 joined to a suffix at compile time, so EVENT_LOAD becomes
         * "V1_Event__Get". Changing the prefix renames all nine functions at once, and classes
         * compiled against the old prefix keep the old names until they are rebuilt.
         */
        public static class CloudFunction {
            public final static String API_VERSION_1 = "V1_";
            public final static String EVENT_LOAD = API_VERSION_1 + "Event__Get";
            public final static String EVENT_LIKE = API_VERSION_1 + "Event__Like";
            public final static String EVENT_DISLIKE = API_VERSION_1 + "Event__Dislike";
            public final static String EVENT_ADDITIONAL_DETAILS = API_VERSION_1 + "Event__Additional_Details";
            public final static String KICKER_APPROVE = API_VERSION_1 + "Kicker__Approve";
            public final static String KICKER_REJECT = API_VERSION_1 + "Kicker__Reject";
            public final static String EVENT_BY_CATEGORY = API_VERSION_1 + "Event__ByCategory";
            public final static String EVENT_SEARCH = API_VERSION_1 + "Event__Search";
            public final static String KICKER_SEARCH = API_VERSION_1 + "Kicker__Search";
        }

        public static final int DEFAULT_RESPONSE_NUMBER = 100;
        /**
         * SimpleDateFormat-style pattern in which the quoted parts are literals, so text reads
         * year-month-day, a literal T, hour:minute:second.millis, then a literal Z. The quoted Z
         * is not read as a zone, so the zone comes from the formatter's own setting and has to be
         * UTC for that trailing Z to hold.
         */
        public static final String DATE_FORMAT = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.SSS'Z'";
    }

    /**
     * Values don't always follow the class nesting. MESSAGES.GROUP is "com.kickon.message.group",
     * outside "com.kickon.mainmenu", and FIND_KICKERS.FIND_KICKERS is "com.kickon.myevent.invite",
     * so copy a value rather than derive it from the class path.
     */
    public static class FlurryEvents {
        public final static String DEEP_LINK_EVENT_REGISTRATION = "com.kickon.deeplink.register";

        public static class NOTIFICATION {
            public final static String GOTO_EVENT = "com.kickon.notification.event";
            public final static String GOTO_KICKER = "com.kickon.notification.kicker";
        }

        public static class LOG_IN {
            public final static String LOG_IN_WITH_FACEBOOK_CLICKED = "com.kickon.login.facebook";
            /**
             * The ".success" suffix belongs to CREATE_FACEBOOK_USER, while NEW_FACEBOOK_USER on
             * the next line carries the plain ".register" name.
             */
            public final static String CREATE_FACEBOOK_USER = "com.kickon.login.facebook.register.success";
            public final static String NEW_FACEBOOK_USER = "com.kickon.login.facebook.register";
            public final static String LOG_IN_WITH_KICKON = "com.kickon.login.app.form";
            public final static String LOGIN_SUCCESSFUL = "com.kickon.login.app.login.success";
            public final static String LOGIN_FAILED = "com.kickon.login.app.login.failure";
            public final static String FORGOT_PASSWORD = "com.kickon.login.app.forgot";
            public final static String REGISTRATION = "com.kickon.login.register";
            /**
             * As with the Facebook pair, CREATE_USER holds the ".register.success" name and
             * REGISTRATION the shorter one.
             */
            public final static String CREATE_USER = "com.kickon.login.register.success";
        }

        public static class PAST_EVENT {
            /**
             * This value has no "pastevent" segment, unlike STAR_RATING below, even though both
             * sit in PAST_EVENT.
             */
            public final static String RATE_ATTENDEES = "com.kickon.rateattendees";
            public final static String STAR_RATING = "com.kickon.pastevent.starrating";
        }

        public static class ATTENDING_EVENT {
            public final static String SEND_MESSAGE = "com.kickon.attendingevent.sendmessage";
            public final static String VIEW_KICKET = "com.kickon.attendingevent.viewkicket";
            public final static String INVITE_FRIENDS = "com.kickon.attendingevent.invitefriends";
        }

        public static class MY_EVENT {
            public final static String VIEW = "com.kickon.myevent.view";
            public final static String EDIT = "com.kickon.myevent.edit";
            public final static String MANAGE = "com.kickon.myevent.manage";
            public final static String MESSAGE_ALL = "com.kickon.myevent.messageall";
            public final static String INVITE_KICKERS = "com.kickon.myevent.invitekickers";
            public final static String INVITE_HOSTS = "com.kickon.myevent.invitehosts";
            public final static String EDIT_KICKERS = "com.kickon.myevent.editkickers";
            public final static String SCAN_KICKER = "com.kickon.myevent.scankicker";

            public static class FIND_KICKERS {
                public final static String FIND_KICKERS = "com.kickon.myevent.invite";
                /**
                 * Shares its constant name with SEARCH_KICKONS.SHOW_GLITTERBALL but has a
                 * different value, "com.kickon.myevent.invite.start" versus
                 * "com.kickon.eventsearch.start", so always qualify it by its class.
                 */
                public final static String SHOW_GLITTERBALL = "com.kickon.myevent.invite.start";
                public final static String DISPLAYED_RESULTS = "com.kickon.myevent.invite.list";
                public final static String ACCEPT = "com.kickon.myevent.invite.accepted";
                public final static String DECLINE = "com.kickon.myevent.invite.declined";
            }
        }

        public static class MAIN_MENU {
            /**
             * The value skips the "mainmenu" segment that CREATE_EVENT and MESSAGES use.
             */
            public final static String SCAN_KICKET = "com.kickon.scankicket";

            public static class CREATE_EVENT {
                public final static String CREATE_EVENT = "com.kickon.mainmenu.createevent";
                /**
                 * The value names the first page as complete ("page1complete") rather than using
                 * the word next.
                 */
                public final static String NEXT = "com.kickon.mainmenu.createevent.page1complete";
                public final static String AGREE = "com.kickon.mainmenu.createevent.agree";
                public final static String DISAGREE = "com.kickon.mainmenu.createevent.disagree";
                public final static String VIEW_TOS = "com.kickon.mainmenu.createevent.viewtos";
                public final static String VIEW_POLICY = "com.kickon.mainmenu.createevent.viewpolicy";
                public final static String INVITE_INTERNAL = "com.kickon.mainmenu.createevent.invite.internal";
                public final static String INVITE_FROM_ADDRESS_BOOK = "com.kickon.mainmenu.createevent.invite.addressbook";
                public final static String INVITE_FROM_FACEBOOK = "com.kickon.mainmenu.createevent.invite.facebook";
                public final static String DONE_NO_INVITES = "com.kickon.mainmenu.createevent.invite.none";
            }

            public static class MESSAGES {
                public final static String MESSAGES = "com.kickon.mainmenu.messages";
                public final static String GROUP = "com.kickon.message.group";
                public final static String INDIVIDUAL = "com.kickon.message.individual";
                /**
                 * Placed in MESSAGES, but its value sits directly under "com.kickon.mainmenu",
                 * with no "messages" segment.
                 */
                public final static String VIEW_PROFILE = "com.kickon.mainmenu.viewprofile";
            }

            /**
             * Both values sit under "com.kickon.invite", not under the main menu prefix.
             */
            public static class INVITE {
                public final static String MESSAGE = "com.kickon.invite.message";
                public final static String MAIL = "com.kickon.invite.mail";
            }

            /**
             * Every value here starts with "com.kickon.settings", with no "mainmenu" segment.
             */
            public static class SETTINGS {
                public final static String SETTINGS = "com.kickon.settings";
                public final static String CONTACT_KICKON = "com.kickon.settings.contactkickon";
                public final static String SIGN_OUT = "com.kickon.settings.signout";
                public final static String TELL_FRIENDS = "com.kickon.settings.tellfriends";
            }
        }

        /**
         * OPENED is the bare prefix that the three selection events extend.
         */
        public static class K_MENU {
            public final static String OPENED = "com.kickon.kmenu";
            public final static String MY_EVENT_SELECTED = "com.kickon.kmenu.myevent";
            public final static String ATTENDING_EVENT_SELECTED = "com.kickon.kmenu.attending";
            public final static String PAST_EVENT_SELECTED = "com.kickon.kmenu.past";
        }

        /**
         * DISPLAYED_RESULTS shares its name with FIND_KICKERS.DISPLAYED_RESULTS, but its value is
         * under "eventsearch", so qualify by class here too.
         */
        public static class SEARCH_KICKONS {
            public final static String SHOW_GLITTERBALL = "com.kickon.eventsearch.start";
            public final static String GLITTERBALL_SPINNING_FOR_10_SECONDS = "com.kickon.eventsearch.10seconds";
            public final static String GLITTERBALL_SPINNING_FOR_20_SECONDS = "com.kickon.eventsearch.20seconds";
            public final static String DISPLAYED_RESULTS = "com.kickon.eventsearch.list";
            public final static String SHOW_DETAILS = "com.kickon.eventsearch.details";
            public final static String EVENT_ACCEPTED = "com.kickon.eventsearch.accept";
            public final static String EVENT_DECLINED = "com.kickon.eventsearch.decline";
        }
    }

}
