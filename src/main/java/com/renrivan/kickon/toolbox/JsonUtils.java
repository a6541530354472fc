package com.renrivan.kickon.toolbox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class JsonUtils {

    /**
     * The value at a dotted path, e.g. "cover.source"; throws when a part is missing.
     */
    public static Object get(JSONObject object, String path) throws JSONException {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            object = object.getJSONObject(keys[i]);
        }
        return object.get(keys[keys.length - 1]);
    }

    /**
     * The string under key of each object in the array; empty for a null array. Elements without
     * it are skipped.
     */
    public static ArrayList<String> getStringList(JSONArray array, String key) {
        ArrayList<String> result = new ArrayList<>();
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.has(key)) {
                result.add(item.optString(key));
            }
        }
        return result;
    }
}
