/*
 * Holds constants for handling the Facebook login activity result.
 */
package com.renrivan.kickon.bl.network.util.facebook;

public class FacebookHelper {

    public static final int FACEBOOK_LOGIN_REQUEST_CODE = 64206;
    /**
     * 0 and -1 equal Android's Activity.RESULT_CANCELED and RESULT_OK values.
     */
    public static final int FACEBOOK_LOGIN_CANCEL_CODE = 0;
    public static final int FACEBOOK_LOGIN_SUCCESS_CODE = -1;

}
