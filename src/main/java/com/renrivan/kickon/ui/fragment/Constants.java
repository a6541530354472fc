/*
 * Holds string keys along with static flags and an inviter id that every user of the class shares
 * as global mutable state.
 */
package com.renrivan.kickon.ui.fragment;

public class Constants {
    public static final String KEY_PUT = "EventGettingHolder";
    public static final String KEY_PUT_User = "UserGettingHolder";
    public static final String KEY_PUT_EVENT = "KeyPutEvent";
    public static final String KEY_PUT_EVENT_INVITER_OBJECTID = "inviterId";
    public static final String KEY_PUT_EVENT_OBJECTID = "objectId";

    public static boolean isYourKickOn =false;
    //True -> isAttended
    public static boolean isAttended =false;

    //True -> IsPushNotificationInvite
    public static boolean isPushNotificationInvite =false;

    //True -> Deeplink
    public static boolean isDeeplink =false;
    public static boolean isShowSubstrate =false;

    /**
     * Starts out null until a Constants instance is created.
     */
    public static String inviterObjectId;

    /**
     * Creating any instance resets all the shared static flags to false and clears
     * inviterObjectId, so it wipes the state for every reader.
     */
    public Constants(){
        this.isYourKickOn =false;
        this.isAttended =false;
        this.isPushNotificationInvite =false;
        this.isDeeplink =false;
        this.isShowSubstrate =false;
        this.inviterObjectId ="";
    }

}
