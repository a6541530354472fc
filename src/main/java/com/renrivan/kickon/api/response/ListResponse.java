/*
 * Wraps a list as a response; isEmpty delegates to that list, so a null list makes it throw.
 */
package com.renrivan.kickon.api.response;

import java.util.List;

public class ListResponse<T> extends ApiResponse{

    public List<T> tables;

    public ListResponse(List<T> tables) {
        this.tables = tables;
    }

    public boolean isEmpty() {
        return this.tables.isEmpty();
    }
}
