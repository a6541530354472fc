/*
 * Lists the user's contact groups, filters them by search text, and opens an editor for an
 * existing group or a new one. The adapter is the shared state. defaultInit creates it once and
 * starts the first load. loadGroups shows the spinner and requests the groups through the fragment
 * loader manager. The callback, onGroupsLoaded, replaces the adapter's contents. Search text
 * changes drive the adapter's filter. An OK result from the editor triggers a fresh loadGroups.
 */
package com.renrivan.kickon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.EditContactGroupActivity;
import com.renrivan.kickon.adapter.ContactGroupAdapter;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.request.LoadContactGroupsRequest;
import com.renrivan.kickon.client.ContactGroup;

import java.util.List;

public class ContactGroupsFragment extends LoaderFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener,
        AdapterView.OnItemClickListener
{
    @InjectView(R.id.search)
    public com.renrivan.kickon.view.SearchView search;
    @InjectView(R.id.groups)
    public ListView groups;
    @InjectView(R.id.progress)
    public ProgressBar progress;
    @InjectView(R.id.add)
    public Button add;

    /**
     * Created once in defaultInit and reused when the view is recreated, so null means no load has
     * started yet.
     */
    private ContactGroupAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.contact_group_fragment, container, false);
        ButterKnife.inject(this, rootView);
        // Overrides the item listener the injector just set, routing clicks straight to this
        // fragment.
        groups.setOnItemClickListener(this);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        return rootView;
    }

    @Override
    public void onRestoreFragmentState(Bundle savedState) {
        // Reattaches the retained adapter to the newly inflated list. This relies on defaultInit
        // having created the adapter earlier.
        groups.setAdapter(adapter);
        // Invalidating makes the new ListView rebuild all rows from the retained data instead of
        // reusing old state.
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void defaultInit()
    {
        // The guard keeps a recreated view from starting a second load; onRestoreFragmentState
        // handles that case instead.
        if(adapter == null)
        {
            adapter = new ContactGroupAdapter(getActivity());
            groups.setAdapter(adapter);
            loadGroups();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Hides the spinner on pause even when a load is pending; onGroupsLoaded hides it again if
        // the result arrives later.
        progress.setVisibility(View.GONE);
    }

    private void loadGroups()
    {
        progress.setVisibility(View.VISIBLE);

        getFragmentLoaderManager().load(new LoadContactGroupsRequest(), new LoadCompleteCallback<List<ContactGroup>>()
        {
            @Override
            public void onLoaded(List<ContactGroup> result)
            {
                onGroupsLoaded(result);
            }
        });
    }

    private void onGroupsLoaded(List<ContactGroup> contactGroups)
    {
        progress.setVisibility(View.GONE);
        // Clearing before addAll replaces the whole list, so a reload after editing shows each
        // group once rather than appending duplicates.
        adapter.clear();
        adapter.addAll(contactGroups);
        adapter.notifyDataSetChanged();
    }

    @Override
    @OnItemClick(R.id.groups)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(getActivity(), EditContactGroupActivity.class);
        intent.putExtra("object_id", adapter.getItem(position).getObjectId());
        // The add button uses the same request code, ADD_CONTACT_GROUP. onActivityResult reloads on RESULT_OK
        // from either.
        startActivityForResult(intent, Consts.RequestCodes.ADD_CONTACT_GROUP);
    }

    @Override
    public boolean onClose() {
        cancelSearch();
        // Returning false leaves the SearchView's default close handling in place after the query
        // and filter are reset.
        return false;
    }

    private void cancelSearch()
    {
        search.clearFocus();
        search.setQuery("", false);
        // An empty filter string brings back the full group list.
        adapter.getFilter().filter("");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The submit is consumed with no extra action, because filtering already happened as the
        // text changed.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        return true;
    }

    @OnClick(R.id.add)
    public void onClick(View v)
    {
        // The id check keeps this handler limited to the add button.
        if(v.getId() == R.id.add)
        {
            Intent intent = new Intent(getActivity(), EditContactGroupActivity.class);
            startActivityForResult(intent, Consts.RequestCodes.ADD_CONTACT_GROUP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled results and other request codes leave the current list untouched.
        if(resultCode==Activity.RESULT_OK && requestCode==Consts.RequestCodes.ADD_CONTACT_GROUP)
        {
            loadGroups();
        }
    }
}
