package com.renrivan.kickon.utils;

import com.renrivan.kickon.Config;

import java.util.List;

/**
 * The search distances (km) offered in the settings, from the remote config.
 */
public class SearchDistance {

    public static String getDistanceTitle(int distance) {
        return distance + " km";
    }

    public static String[] getDistancesTitles() {
        List<Integer> distances = Config.getInstance().getEventSearchDistancesClone();
        String[] titles = new String[distances.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getDistanceTitle(distances.get(i));
        }
        return titles;
    }

    /**
     * -1 when the distance is not one of the offered ones.
     */
    public static int getIndexFromDistance(int distance) {
        return Config.getInstance().getEventSearchDistancesClone().indexOf(distance);
    }

    public static int getDistanceFromIndex(int index) {
        return Config.getInstance().getEventSearchDistancesClone().get(index);
    }
}
