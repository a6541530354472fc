/*
 * Names the six right-menu groups by their position in the menu, from YOUR at 0 to NOTIFICATIONS
 * at 5, and maps a position back to its constant.
 */
package com.renrivan.kickon.adapter;

/**
 * Перечисление для хранения групп правого меню приложения
 */
public enum RightMenuGroups {

    YOUR(0),
    ATTENDED(1),
    LIKED(2),
    DISLIKED(3),
    PAST(4),
    NOTIFICATIONS(5);

    private int group;

    RightMenuGroups(int group) {
        this.group = group;
    }

    public int getGroup() {
        return group;
    }

    /**
     * Linear search over values(); any position outside 0 to 5, such as 6, throws
     * RuntimeException.
     */
    public static RightMenuGroups fromGroup(int groupId) {
        for (RightMenuGroups menuGroups : values()) {
            if (groupId == menuGroups.getGroup()) {
                return menuGroups;
            }
        }
        throw new RuntimeException("No value for group: " + groupId);
    }
}
