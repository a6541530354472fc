package com.renrivan.kickon.api.model;

import com.google.gson.annotations.SerializedName;
import com.renrivan.kickon.Consts;

/**
 * Answer of the approve and reject cloud functions for one kicker.
 */
public class UserProcessingResult {
    @SerializedName(Consts.Parse.ResponseParams.USER_PROCESSING_RESULT_USER_ID)
    private String userId;
    @SerializedName(Consts.Parse.ResponseParams.USER_PROCESSING_RESULT_IS_APPROVED)
    private boolean isApproved;
    @SerializedName(Consts.Parse.ResponseParams.USER_PROCESSING_RESULT_SUCCESS)
    private boolean success;

    public UserProcessingResult() {
    }
}
