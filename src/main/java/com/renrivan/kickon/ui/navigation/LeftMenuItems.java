/*
 * Numbers each left menu entry from 0 to 7 and maps a number back to its entry.
 */
package com.renrivan.kickon.ui.navigation;

public enum LeftMenuItems {
    PROFILE(0),
    NEW_KICKON(1),
    KICKONS(2),
    MESSAGES(3),
    CONTACT_GROUPS(4),
    INVITE(5),
    SCAN_KICKET(6),
    SETTINGS(7);

    private int index = 0;

    LeftMenuItems(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Linear search over the values; an unknown number such as 8 throws RuntimeException.
     */
    public static LeftMenuItems fromIndex(int index) {
        for (LeftMenuItems leftMenuItems : LeftMenuItems.values()) {
            if (leftMenuItems.index == index) {
                return leftMenuItems;
            }
        }
        throw new RuntimeException("Not found LeftMenuItems for " + index + " index");
    }
}
