/*
 * Describes one right-menu event entry: an EventModel plus the category it belongs to. Gson reads
 * both fields. compareTo orders entries by event date, and isYour groups two of the categories
 * together.
 */
package com.renrivan.kickon.api.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RightMenuItemDescription implements Comparable<RightMenuItemDescription> {

    /**
     * Each constant carries an int code. Here the code equals its position, 0 to 6.
     */
    public enum CategoryType {
        YOUR(0), ATTENDING(1), PAST_YOUR(2), LIKE(3), INVITED(4), DECLINED(5), PAST_ATTENDING(6);

        private int categoryType;

        CategoryType(int categoryType) {
            this.categoryType = categoryType;
        }

        /**
         * Scans every constant for a matching code. For example, 3 returns LIKE, while 7 or -1
         * throws a RuntimeException, so callers get no null for bad input.
         */
        public static CategoryType fromCategoryType(int categoryType) {
            for (CategoryType value : CategoryType.values()) {
                if (categoryType == value.categoryType) {
                    return value;
                }
            }
            throw new RuntimeException("No value for category type: " + categoryType);
        }
    }

    @SerializedName("categoryType")
    private CategoryType categoryType;

    @SerializedName("event")
    private EventModel event;

    public RightMenuItemDescription() {
    }

    /**
     * True for both current and past YOUR entries. The other five categories return false.
     */
    public boolean isYour() {
        return categoryType == CategoryType.PAST_YOUR
                || categoryType == CategoryType.YOUR;
    }

    /**
     * Sorts by event date, earliest first. Both entries need a non-null event with a non-null
     * date, or this throws.
     */
    @Override
    public int compareTo(@NonNull RightMenuItemDescription another) {
        return event.getDate().compareTo(another.event.getDate());
    }

    public CategoryType getCategoryType() {

        return categoryType;
    }

    public void setCategoryType(CategoryType categoryType) {
        this.categoryType = categoryType;
    }

    public EventModel getEvent() {
        return event;
    }

    public void setEvent(EventModel event) {
        this.event = event;
    }
}
