package com.renrivan.kickon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.SwipeCardAdapter;
import com.renrivan.kickon.ui.dialog.ReportDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Shows the top card (adapter item 0) of a deck. Accept and decline hand the card to the listener
 * and drop it; an empty deck asks the listener for the next page. Report asks for confirmation
 * and then hands the listener the report intent.
 */
public abstract class SwipeCardFragment<T> extends LoaderFragment implements View.OnClickListener {

    protected SwipeCardAdapter<T> adapter;
    private SwipeFragmentEventListener listener;
    private FrameLayout cardContainer;
    private View cardView;

    protected abstract SwipeCardAdapter<T> createAdapter();

    protected abstract void showReportDialog();

    @Nullable
    protected abstract Intent createReportIntent();

    protected abstract void showInfoDialog();

    /**
     * The adapter is made once, on the first attach, and keeps its cards while the fragment is
     * taken out of and put back into its container.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (adapter == null) {
            adapter = createAdapter();
            adapter.setOnClickListener(this);
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    showTopCard();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cardContainer = new FrameLayout(getActivity());
        cardView = null;
        return cardContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cardContainer = null;
        cardView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before the first card is bound, so the card's DetailsClickEvent is received.
        EventBus.getDefault().register(this);
        if (adapter.isEmpty()) {
            loadNextPage();
        } else {
            showTopCard();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void setEventListener(SwipeFragmentEventListener listener) {
        this.listener = listener;
    }

    public void addObjects(List<T> objects) {
        adapter.addAll(objects);
    }

    public void addObject(T object) {
        adapter.add(object);
    }

    /**
     * Drops the cards and starts paging again from offset 0.
     */
    public void resetAdapter() {
        adapter.clear();
        adapter.reset();
    }

    private void loadNextPage() {
        if (listener != null) {
            listener.loadNextPage(adapter.getOffset(), adapter.getObjectsOnPage());
        }
    }

    /**
     * Binds item 0 into the container, reusing the card view, or empties the container. Does
     * nothing while the fragment has no view.
     */
    private void showTopCard() {
        if (cardContainer == null) {
            return;
        }
        if (adapter.isEmpty()) {
            cardContainer.removeAllViews();
            return;
        }
        View card = adapter.getView(0, cardView, cardContainer);
        if (card.getParent() != cardContainer) {
            cardContainer.removeAllViews();
            cardContainer.addView(card);
        }
        cardView = card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept:
            case R.id.decline:
                if (adapter.isEmpty()) {
                    return;
                }
                T object = adapter.getItem(0);
                adapter.removeFirst();
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    if (v.getId() == R.id.accept) {
                        listener.onAccept(object);
                    } else {
                        listener.onDecline(object);
                    }
                }
                if (adapter.isEmpty()) {
                    loadNextPage();
                }
                break;
            case R.id.report:
                showReportDialog();
                break;
        }
    }

    /**
     * The user confirmed the report in ReportDialog.
     */
    public void onEventMainThread(ReportDialog.OnReportEvent event) {
        if (listener != null) {
            listener.onReport(createReportIntent());
        }
    }

    /**
     * The host starts the report intent with request SEND_REPORT and passes the result on here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Consts.RequestCodes.SEND_REPORT) {
            showInfoDialog();
        }
    }

    public interface SwipeFragmentEventListener {
        void loadNextPage(int offset, int count);

        void onAccept(@Nullable Object object);

        void onDecline(@Nullable Object object);

        void onReport(@Nullable Intent report);
    }
}
