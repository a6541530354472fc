/*
 * Lists five Graph event response states, each paired with the lowercase string that
 * getRepresentation returns.
 */
package com.renrivan.kickon.bl.network.util.facebook;

public enum GraphEventType {

    CREATED("created"),
    ATTENDING("attending"),
    MAYBE("maybe"),
    NOT_REPLIED("not_replied"),
    DECLINED("declined");

    private String representation;

    GraphEventType(String representation) {
        this.representation = representation;
    }

    public String getRepresentation() {
        return representation;
    }
};
