/*
 * Carries a loader's START or FINISH signal in a single public, mutable field.
 */
package com.renrivan.kickon.api.loader.event;

public class OnLoaderEvent {
    public enum EventType {START, FINISH}

    public EventType eventType;

    public OnLoaderEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
