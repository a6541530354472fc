/*
 * Holds arbitrary result objects under string names in a process-wide static Hashtable, so one
 * part of the app can store a result for another to read. As with any Hashtable, a null name or
 * value raises NullPointerException.
 */
package com.renrivan.kickon.QueryTools;

import java.util.Hashtable;

public class ResultsHolder {

    private static Hashtable<String,Object> results = new Hashtable<>();

    public static boolean containsName(final String name) {
        return results.containsKey(name);
    }

    public static boolean contains(Object result) {
        return results.contains(result);
    }

    /**
     * Refuses to overwrite: returns false and keeps the stored value when the name exists, while
     * put overwrites and returns the old value or null.
     */
    public static boolean add(Object result, String name) {
        boolean ret = true;

        if (containsName(name)) {
            if (results.get(name) == null) {
                results.put(name, result);
            } else {
                ret = false;
            }
        } else {
            results.put(name, result);
        }

        return ret;
    }

    public static Object put(Object result, String name) {
        return results.put(name, result);
    }

    public static Object get(String name) {
        return results.get(name);
    }

}
