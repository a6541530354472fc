/*
 * Gson fills the three fields from the response keys. The one-argument constructor builds a result
 * locally with only success set, which leaves isApproved false and eventId null.
 */
package com.renrivan.kickon.api.model;

import com.google.gson.annotations.SerializedName;
import com.renrivan.kickon.Consts;

/**
 * Answer of the like and dislike cloud functions for one event.
 */
public class EventProcessingResult {
    @SerializedName(Consts.Parse.ResponseParams.EVENT_PROCESSING_RESULT_EVENT_ID)
    private String eventId;
    @SerializedName(Consts.Parse.ResponseParams.EVENT_PROCESSING_RESULT_IS_APPROVED)
    private boolean isApproved;
    @SerializedName(Consts.Parse.ResponseParams.EVENT_PROCESSING_RESULT_SUCCESS)
    private boolean success;

    /**
     * Used by Gson; every field starts at its default.
     */
    public EventProcessingResult() {
    }

    public EventProcessingResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isApproved() {
        return isApproved;
    }
}
