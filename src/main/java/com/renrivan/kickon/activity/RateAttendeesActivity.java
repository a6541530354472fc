/*
 * Shows the attendees of one kickon in a searchable list for rating. onCreate wires the listeners,
 * reads the kickon id from the launching intent, attaches an empty adapter and starts an
 * asynchronous load whose callback fills the adapter and hides the progress bar. Typing in the
 * search view filters the adapter, the toggle shows or hides the legend, and tapping a row opens
 * that kicker's details. Rate-change events from the adapter are sent to the server for the same
 * kickon id.
 */
package com.renrivan.kickon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.RateAttendeeAdapter;
import com.renrivan.kickon.adapter.holder.RateAttendeeHolder;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.model.RateAttendeeModel;
import com.renrivan.kickon.api.request.LoadAttendeesForRateRequest;
import com.renrivan.kickon.api.request.SaveRateAttendeeChangeRequest;
import com.renrivan.kickon.ui.activity.ViewedDetailsKickerActivity;

import java.util.ArrayList;
import java.util.List;

public class RateAttendeesActivity extends BackActivity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    @InjectView(R.id.rate_more)
    public ToggleButton rateMore;
    @InjectView(R.id.legend)
    public TextView legend;
    @InjectView(R.id.search)
    public SearchView search;
    @InjectView(R.id.kickers)
    public ListView kickers;
    @InjectView(R.id.progress)
    public ProgressBar progress;

    private RateAttendeeAdapter adapter;

    private String kickonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The injected views are used straight after this call, so the layout must be set before
        // any listener wiring.
        setContentView(R.layout.rate_attendees_activity);

        rateMore.setOnCheckedChangeListener(this);
        kickers.setOnItemClickListener(this);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        // A tap anywhere on the search view finds the platform's own search button by its resource
        // name and clicks it, which expands the search field.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int searchButtonId = search.getContext().getResources()
                        .getIdentifier("android:id/search_button", null, null);
                View searchButton = search.findViewById(searchButtonId);

                searchButton.performClick();
            }
        });

        // This id is passed to both the load request and every save request.
        kickonId = getIntent().getStringExtra("object_id");

        // The list starts empty; loaded models are appended later through addAll in
        // onAttendeesLoaded.
        adapter = new RateAttendeeAdapter(this, new ArrayList<RateAttendeeModel>());
        kickers.setAdapter(adapter);

        loadAttendees();
    }

    private void loadAttendees() {
        progress.setVisibility(View.VISIBLE);
        getApiLoaderManager().load(new LoadAttendeesForRateRequest(kickonId), new LoadCompleteCallback<List<RateAttendeeModel>>() {
            @Override
            public void onLoaded(List<RateAttendeeModel> result) {
                onAttendeesLoaded(result);
            }
        });
    }

    private void onAttendeesLoaded(List<RateAttendeeModel> models) {
        adapter.addAll(models);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag holds its RateAttendeeHolder; the kicker is handed to the details screen
        // through a static field, so it must be set before the activity is started.
        ViewedDetailsKickerActivity.userParam = ((RateAttendeeHolder) view.getTag()).getObject().kicker;
        Intent intent = new Intent(view.getContext(), ViewedDetailsKickerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        legend.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onClose() {
        cancelSearch();
        // Returning false lets the SearchView carry out its default close behaviour after the
        // query and filter are reset.
        return false;
    }

    private void cancelSearch() {
        search.clearFocus();
        search.setQuery("", false);
        // An empty filter string brings back the full list.
        adapter.getFilter().filter("");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, so no default search action runs; filtering
        // already happens on each text change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        return true;
    }

    /**
     * Each rate change is saved with a null callback, so nothing runs here when the save
     * completes.
     */
    public void onEventMainThread(RateAttendeeAdapter.ChangeAttendeeRateEvent event) {
        saveRateChange(event.model);
    }

    private void saveRateChange(RateAttendeeModel model) {
        getApiLoaderManager().load(new SaveRateAttendeeChangeRequest(model, kickonId), null);
    }
}
