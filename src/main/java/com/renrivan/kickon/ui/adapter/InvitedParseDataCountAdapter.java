package com.renrivan.kickon.ui.adapter;

import android.view.View;

import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.queries.KOEventQueries;

/**
 * Implementación para contabilizar cantidad de objetos desde un query
 */
public class InvitedParseDataCountAdapter {

    private View counterView;
    private int count = 0;
    private boolean counted = false;
    private boolean isInProgress = false;
    private int page = 0;

    public InvitedParseDataCountAdapter() {}

    public void startQuery(final CallBackFromParse<Object, Integer> callback) {

        // A new run counts from zero again.
        page = 0;
        count = 0;
        runQuery(0, callback);

    }

    /**
     * Fetches page after page, adds each page's size to count and reports each page to callback,
     * until a page returns zero items. An error is reported with the exception as the request
     * argument, and ends the run.
     */
    public void runQuery(final int page, final CallBackFromParse<Object, Integer> callback) {

        isInProgress = true;

        KOEventQueries.getInvitedKOEventFromParse(page, new CallBackFromParse<Object, Integer>() {
            @Override
            public void done(Object request, Integer size) {
                if (request == null) { // No error

                    // Set after the first successful page, even when that page is empty.
                    counted = true;

                    if (size > 0) {

                        count += size;
                        InvitedParseDataCountAdapter.this.page = page + 1;
                        callback.done(request, size);

                        // Continues with the next page. The final callback call of a run without
                        // error carries size 0.
                        runQuery(InvitedParseDataCountAdapter.this.page, callback);
                    } else {
                        callback.done(request, size);
                        isInProgress = false;
                    }

                } else {
                    // The error is handed on as the request argument, as the query gives it.
                    callback.done(request, size);
                    isInProgress = false;
                }
            }
        });
    }

    public boolean hasResult() {
        return counted;
    }

    public int resultsSize() {
        return count;
    }

    public boolean isInProgress() {
        return isInProgress;
    }

    public View getCounterView() {
        return counterView;
    }

    public void setCounterView(View counterView) {
        this.counterView = counterView;
    }
}
