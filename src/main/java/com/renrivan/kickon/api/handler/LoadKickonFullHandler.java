/*
 * Answers a full-event request by dispatching, from the inherited loadImpl hook, the Event
 * returned by the base class's getKickon() as the success result.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.api.request.LoadKickonFullRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.Event;
import com.parse.ParseException;

public class LoadKickonFullHandler extends BaseLoadKickonHandler<LoadKickonFullRequest, ObjectResponse<Event>> {

    public LoadKickonFullHandler(LoadKickonFullRequest request) {
        super(request);
    }

    @Override
    protected void loadImpl() throws ParseException {
        dispatchSuccess(new ObjectResponse<Event>(getKickon()));
    }

}
