/*
 * Integer codes for invitation answers, used as organiserState and requesterState values.
 */
package com.renrivan.kickon.client;

public class InvitationStatus {
    public static final int UNKNOWN = 0;
    public static final int ACCEPTED = 1;
    public static final int DECLINED = 2;
}
