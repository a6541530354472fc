/*
 * Holds the app's custom C2D_MESSAGE permission name.
 */
package com.renrivan.kickon;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.renrivan.kickon.permission.C2D_MESSAGE";
    }
}
