/*
 * Defines the data carried by a push message in two forms. The nested Builder collects string
 * values under fixed keys and turns them into a JSONObject for sending. The Gson-mapped fields
 * read the same keys back, because each @SerializedName value matches a KEY_ constant. To add a
 * field, add a key constant, a builder setter and an annotated field with the same name, or the
 * two forms will drift apart.
 */
package com.renrivan.kickon.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageModel {

    /**
     * Collects values in a map keyed by the KEY_ constants. Setting the same key twice keeps only
     * the last value, since HashMap.put replaces it.
     */
    public static class Builder {
        private HashMap<String, String> data;

        public Builder() {
            data = new HashMap<>();
            // Every built message has a type. It is "attendee-updated" unless setPushType is
            // called later to replace it.
            setPushType(PUSH_TYPE_ATTENDEE_UPDATED);
        }

        public Builder setMessage(String message) {
            data.put(KEY_ALERT, message);
            return this;
        }

        public Builder setEventId(String eventId) {
            data.put(KEY_EVENT_ID, eventId);
            return this;
        }

        public Builder setAttendeeId(String attendeeId) {
            data.put(KEY_ATTENDEE_ID, attendeeId);
            return this;
        }

        public Builder setPushType(String pushType) {
            data.put(KEY_PUSH_TYPE, pushType);
            return this;
        }

        public Builder setMessageEventId(String messageEventId) {
            data.put(KEY_MESSAGE_EVENT_ID, messageEventId);
            return this;
        }

        public Builder setMessageGroupId(String messageGroupId) {
            data.put(KEY_MESSAGE_GROUP_ID, messageGroupId);
            return this;
        }

        /**
         * Copies each map entry into a new JSONObject. The key order in the output is not defined,
         * because HashMap iteration order is not. A setter given null leaves its key out of the
         * result, since JSONObject.put with a null value removes the mapping.
         */
        public JSONObject build() throws JSONException {
            JSONObject jsonData = new JSONObject();
            for (String key : data.keySet()) {
                jsonData.put(key, data.get(key));
            }
            return jsonData;
        }
    }

    private static final String KEY_ALERT = "alert";

    private static final String KEY_EVENT_ID = "evt__e_id";

    private static final String KEY_ATTENDEE_ID = "evt__a_id";

    private static final String KEY_PUSH_TYPE = "type";

    private static final String KEY_MESSAGE_EVENT_ID = "msg__e_id";

    private static final String KEY_MESSAGE_GROUP_ID = "msg__g_id";

    public static final String PUSH_TYPE_ATTENDEE_UPDATED = "attendee-updated";

    public static final String PUSH_TYPE_NEW_MESSAGE = "new-message";

    /**
     * The public fields below are filled by Gson. Their annotations must stay equal to the KEY_
     * constants above.
     */
    @SerializedName("alert")
    public String alert;

    @SerializedName("evt__e_id")
    public String eventId;

    @SerializedName("evt__a_id")
    public String attendeeId;

    @SerializedName("type")
    public String pushType;

    @SerializedName("msg__e_id")
    public String messageEventId;

    @SerializedName("msg__g_id")
    public String messageGroupId;

    /**
     * Every field starts as an empty string. So when Gson fills an instance through this
     * constructor, a key absent from the payload reads as "" rather than null.
     */
    public PushMessageModel() {
        alert = "";
        eventId = "";
        attendeeId = "";
        pushType = "";
        messageEventId = "";
        messageGroupId = "";
    }

    /**
     * Same as calling new Builder(), so the type starts out as "attendee-updated".
     */
    public static PushMessageModel.Builder createBuilder() {
        return new PushMessageModel.Builder();
    }
}
