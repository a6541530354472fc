/*
 * Specialises the generic swipe-card fragment for events: it supplies the event card adapter, the
 * report and confirmation dialogs, and an e-mail report intent built from the adapter's item at
 * index 0. When a card holder posts a details request over EventBus, it loads the full event,
 * writes it into that holder and refreshes the adapter.
 */
package com.renrivan.kickon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.KickonsSwipeCardAdapter;
import com.renrivan.kickon.adapter.SwipeCardAdapter;
import com.renrivan.kickon.adapter.holder.KickonHolder;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.request.LoadDetailsKickonRequest;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.dialog.InfoDialog;
import com.renrivan.kickon.ui.dialog.ReportDialog;

import java.util.ArrayList;

public class KickonsSwipeCardFragment extends SwipeCardFragment<EventModel> {

    @Override
    protected SwipeCardAdapter<EventModel> createAdapter() {
        // The adapter starts empty; KickonsFragment adds cards later through addObjects and
        // addObject.
        return new KickonsSwipeCardAdapter(getActivity(), R.layout.kickon_swipe_card, new ArrayList<EventModel>());
    }

    @Override
    protected void showReportDialog() {
        Bundle params = new Bundle();
        params.putString("report_button_text", getString(R.string.report_kickon_button_text));
        ReportDialog reportDialog = ReportDialog.getInstance(params);
        // The dialogs are shown through the activity's fragment manager, not this child
        // fragment's.
        reportDialog.show(getActivity().getSupportFragmentManager(), ReportDialog.class.getName());
    }

    @Nullable
    @Override
    protected Intent createReportIntent() {
        Intent emailIntent = null;
        // Returns null when there is no item at index 0, so callers must handle a missing report
        // intent.
        if (!adapter.isEmpty() && adapter.getItem(0) != null) {
            emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"report@support.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "KickOn Reported");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, createReportMessage(adapter.getItem(0)));
        }

        return emailIntent;
    }

    /**
     * The caller checks the item is non-null first; the format is filled in order with event name,
     * event id, the current user's full name, then user name.
     */
    private String createReportMessage(@Nullable EventModel eventModel) {
        return getString(R.string.report_kickon_message,
                eventModel.getName(),
                eventModel.getEventId(),
                _User.getUser().getFullName(),
                _User.getUser().getUserName());
    }

    @Override
    protected void showInfoDialog() {
        Bundle params = new Bundle();
        params.putString("title", getString(R.string.report_kickon_confirmation_title));
        params.putString("message", getString(R.string.report_kicker_confirmation_message));
        InfoDialog infoDialog = InfoDialog.getInstance(params);
        infoDialog.show(getActivity().getSupportFragmentManager(), InfoDialog.class.getName());
    }

    /**
     * The holder is captured so the callback writes the loaded details back to the card that asked
     * for them.
     */
    private void loadKickonDetails(final KickonHolder holder) {
        getFragmentLoaderManager()
                .load(new LoadDetailsKickonRequest(holder.getObject()), new LoadCompleteCallback<EventModel>() {
                    @Override
                    public void onLoaded(EventModel result) {
                        onKickonDetailsLoaded(holder, result);
                    }
                });
    }

    private void onKickonDetailsLoaded(KickonHolder holder, EventModel result) {
        // A null result or holder leaves the card unchanged.
        if (result != null && holder != null) {
            holder.setObject(result);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus delivers this on the main thread when a card holder posts a details click.
     */
    public void onEventMainThread(KickonHolder.DetailsClickEvent event) {
        loadKickonDetails(event.holder);
    }
}
