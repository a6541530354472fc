package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.request.LoadObjectRequest;
import com.renrivan.kickon.api.response.ApiResponse;
import com.renrivan.kickon.client.Event;
import com.parse.ParseException;
import com.parse.ParseQuery;

/**
 * Base for handlers that first load one KOEvent by the request's objectId on the network thread
 * and keep it, then let the subclass finish in loadImpl. A ParseException from either step is
 * reported as a PARSE_ERROR failure.
 */
public abstract class BaseLoadKickonHandler<R extends LoadObjectRequest, T extends ApiResponse>
        extends RequestHandler<R, T> {

    /**
     * Written on the network thread before loadImpl runs; it stays null until then.
     */
    private Event kickon;

    public BaseLoadKickonHandler(R request) {
        super(request);
    }

    @Override
    protected void processForResultImpl() {
        runOnNetThread(new Runnable() {
            @Override
            public void run() {
                try {
                    kickon = loadKickon();
                    // loadImpl runs only after kickon is set, so subclasses can read it through
                    // getKickon. Nothing here dispatches success, so loadImpl must report its own
                    // result.
                    loadImpl();
                } catch (ParseException e) {
                    e.printStackTrace();
                    dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, e.getMessage()));
                }
            }
        });
    }

    protected abstract void loadImpl() throws ParseException;

    protected Event loadKickon() throws ParseException {
        ParseQuery<Event> kickonQuery = ParseQuery.getQuery("KOEvent");
        kickonQuery.whereEqualTo("objectId", request.objectId);
        return kickonQuery.getFirst();
    }

    protected Event getKickon() {
        return kickon;
    }
}
