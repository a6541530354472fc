/*
 * Wraps one right-menu entry. The entry is either a RightMenuItemDescription (an event plus its
 * category) or a RecentNotification, and itemType records which one, set by the constructor used.
 * The accessors switch on itemType. Description items go through the null-safe getEvent.
 * Notification items dereference the notification, its event and its sender directly, so those
 * must be non-null.
 */
package com.renrivan.kickon.api.model;

import com.renrivan.kickon.client.RecentNotification;
import com.renrivan.kickon.client._User;

public class FullRightMenuItemModel {
    public enum ItemType {DESCRIPTION, NOTIFICATION}

    public RightMenuItemDescription description;

    public RecentNotification notification;

    public ItemType itemType;

    public FullRightMenuItemModel(RightMenuItemDescription description) {
        this.itemType = ItemType.DESCRIPTION;
        this.description = description;
    }

    public FullRightMenuItemModel(RecentNotification notification) {
        this.itemType = ItemType.NOTIFICATION;
        this.notification = notification;
    }

    /**
     * Gives the event name for a description item, or null when the description or its event is
     * missing. For a notification item it gives the message. The default branch can only run if
     * ItemType gains a value that this switch does not handle.
     */
    public String getText() {
        String text;
        switch (itemType) {
            case DESCRIPTION:
                EventModel event = getEvent();
                text = event != null
                        ? event.getName()
                        : null;
                break;
            case NOTIFICATION:
                text = notification.getMessage();
                break;
            default:
                throw new RuntimeException("Unknown right menu item model type. Right menu item"
                        + " model type = " + itemType);
        }
        return text;
    }

    /**
     * Gives the event id from either source. For a description item it comes from
     * EventModel.getEventId and is null when no event is present. For a notification item it is
     * the objectId of the notification's event.
     */
    public String getKickon() {
        String kickon;
        switch (itemType) {
            case DESCRIPTION:
                EventModel event = getEvent();
                kickon = event != null
                        ? event.getEventId()
                        : null;
                break;
            case NOTIFICATION:
                kickon = notification.getEvent().getObjectId();
                break;
            default:
                throw new RuntimeException("Unknown right menu item model type. Right menu item"
                        + " model type = " + itemType);
        }
        return kickon;
    }

    /**
     * For a description item, the result is true when the category is YOUR or PAST_YOUR. For a
     * notification item, it is true when the sender's objectId equals the objectId of
     * _User.getUser(). That user must therefore be available, or the call throws.
     */
    public boolean isYourKickon() {
        boolean isYour;
        switch (itemType) {
            case DESCRIPTION:
                isYour = description.isYour();
                break;
            case NOTIFICATION:
                isYour = notification.getSender().getObjectId().equals(_User.getUser().getObjectId());
                break;
            default:
                throw new RuntimeException("Unknown right menu item model type. Right menu item"
                        + " model type = " + itemType);
        }
        return isYour;
    }

    /**
     * Always null for notification items, because only the description constructor sets
     * description.
     */
    public EventModel getEvent() {
        return description == null
                ? null
                : description.getEvent();
    }

    /**
     * Chains through getEvent, so it is null for notification items and for descriptions that have
     * no event.
     */
    public EventAdditionalDetailsModel getAdditionalDetails() {
        EventModel event = getEvent();
        return event != null
                ? event.getEventAdditionalDetailsModel()
                : null;
    }
}
