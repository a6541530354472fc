/*
 * Shows the user's kickons in an expandable list grouped by RightMenuGroups, with a header button
 * that switches the adapter between select and edit modes, and swipe-to-refresh. refresh() puts
 * the adapter in REFRESH_MODE and runs LoadAttendingKickonsRequest through the fragment loader
 * manager. On success every group is replaced and the earlier mode comes back. Child clicks log a
 * Flurry event for some groups and post OnRightMenuItemClickEvent on the default EventBus. Edit
 * clicks open a ConfirmDialog, and OnConfirmEvents received while resumed remove a kickon from the
 * adapter. The adapter's mode is the shared state that gates refreshes and mode toggles.
 */
package com.renrivan.kickon.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.RightMenuAdapter;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.model.FullRightMenuItemModel;
import com.renrivan.kickon.api.request.LoadAttendingKickonsRequest;
import com.renrivan.kickon.ui.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * One instance handles the header button, kickon_edit clicks, child clicks and swipe refreshes;
 * the adapter is also given this instance as a listener.
 */
public class RightMenuFragment extends LoaderFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener {
	@InjectView(R.id.kickons)
	public ExpandableListView kickons;
	@InjectView(R.id.refresh)
	public SwipeRefreshLayout refreshLayout;
	/**
	 * Null until onViewCreated; its mode is read by every handler below.
	 */
	private RightMenuAdapter adapter;
	/**
	 * The button lives in the list header, not in the fragment layout, so it is found by hand
	 * rather than injected.
	 */
	private Button changeMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_right_menu, container, false);
		ButterKnife.inject(this, rootView);
		// The header is added here, before setAdapter runs in onViewCreated; older platform
		// ListViews throw if a header is added after an adapter is set.
		View headerView = View.inflate(getActivity(), R.layout.right_menu_header_layout, null);
		changeMode = (Button) headerView.findViewById(R.id.change_list_mode);
		kickons.addHeaderView(headerView);
		refreshLayout.setColorSchemeResources(R.color.color_text);
		refreshLayout.setOnRefreshListener(this);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter must exist before refresh() below, which reads its mode.
		adapter = new RightMenuAdapter(getActivity(), this);
		kickons.setAdapter(adapter);
		kickons.setOnChildClickListener(this);
		changeMode.setOnClickListener(this);
		refresh();
	}

	public void refresh() {
		adapter.refresh();

		// The current mode is captured before switching to REFRESH_MODE, so both the success and
		// the failure path can restore it; a refresh started during another one restores SELECT_MODE.
		final RightMenuAdapter.ViewedMode savedModeState = adapter.getMode() == RightMenuAdapter.ViewedMode.REFRESH_MODE ? RightMenuAdapter.ViewedMode.SELECT_MODE : adapter.getMode();
		// While in REFRESH_MODE, the mode button and onRefresh ignore input; only opening the menu
		// (showRightMenu) starts a second load on top of this one.
		changeListMode(RightMenuAdapter.ViewedMode.REFRESH_MODE);
		getFragmentLoaderManager().load(new LoadAttendingKickonsRequest(), new LoadCompleteCallback<List<List<FullRightMenuItemModel>>>() {
			@Override
			public void onLoaded(List<List<FullRightMenuItemModel>> result) {
				onKickonsLoaded(result, savedModeState);
			}

			@Override
			public void onFail(ApiErrorResponse error) {
				// After the base error handling runs, the saved mode is restored and the spinner
				// stopped, so the list does not stay locked in REFRESH_MODE.
				super.onFail(error);
				changeListMode(savedModeState);
				refreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Clearing before adding makes each load replace the groups rather than append to them; the
	 * mode is restored only after the new data is in place.
	 */
	private void onKickonsLoaded(List<List<FullRightMenuItemModel>> groups, RightMenuAdapter.ViewedMode viewedMode) {
		adapter.clearGroup();
		adapter.addGroup(groups);
		changeListMode(viewedMode);
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Events are delivered only between onResume and onPause; a confirmation posted while
		// paused has no subscriber here and is dropped.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.kickon_edit:
				// The clicked view's tag must hold a FullRightMenuItemModel, or this cast throws.
				FullRightMenuItemModel model = (FullRightMenuItemModel) view.getTag();
				EventModel event = model.getEvent();
				// A row model without an event opens no dialog.
				if (event != null) {
					Bundle args = new Bundle();
					// The dialog receives the event id under object_id; onEventMainThread later
					// deletes by the objectId carried in OnConfirmEvent.
					args.putString("object_id", event.getEventId());
					args.putString("title", event.getName());
					ConfirmDialog confirmDialog = ConfirmDialog.getInstance(args);
					confirmDialog.show(getChildFragmentManager(), ConfirmDialog.class.getName());
				}
				break;
			case R.id.change_list_mode:
				if (adapter.getMode() != RightMenuAdapter.ViewedMode.REFRESH_MODE)
					changeListMode(adapter.getMode() == RightMenuAdapter.ViewedMode.SELECT_MODE ? RightMenuAdapter.ViewedMode.EDIT_MODE : RightMenuAdapter.ViewedMode.SELECT_MODE);
				break;
		}
	}

	/**
	 * EventBus calls onEventMainThread methods on the main thread, so the adapter can be changed
	 * directly.
	 */
	public void onEventMainThread(ConfirmDialog.OnConfirmEvent event) {
		adapter.deleteKickonFromId(event.objectId);
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
		// DISLIKED, LIKED and NOTIFICATIONS log nothing, and a position that maps to no listed
		// group throws.
		switch (RightMenuGroups.fromGroup(groupPosition)) {
			case YOUR:
				FlurryAgent.logEvent("com.kickon.kmenu.myevent");
				break;
			case ATTENDED:
				FlurryAgent.logEvent("com.kickon.kmenu.attending");
				break;
			case DISLIKED:
			case LIKED:
			case NOTIFICATIONS:
				break;
			case PAST:
				FlurryAgent.logEvent("com.kickon.kmenu.past");
				break;
			default:
				throw new RuntimeException("Unknown group index. Index = " + groupPosition);
		}
		FullRightMenuItemModel model = adapter.getChild(groupPosition, childPosition);
		// Posts the group, the kickon id and whether the kickon is the user's own.
		EventBus.getDefault().post(new OnRightMenuItemClickEvent(RightMenuGroups.fromGroup(groupPosition), model.getKickon(), model.isYourKickon()));
		// Returning true marks the child click as consumed.
		return true;
	}

	@Override
	public void onRefresh() {
		if (adapter.getMode() != RightMenuAdapter.ViewedMode.REFRESH_MODE) {
			// The spinner is switched on here only; refresh() called from onViewCreated never
			// turns it on, while both completion paths turn it off.
			refreshLayout.setRefreshing(true);
			refresh();
		}
	}

	private void changeListMode(RightMenuAdapter.ViewedMode viewedMode) {
		// A null or unchanged mode leaves the adapter and label alone; a mode with no title
		// resource keeps the previous label text.
		if (viewedMode != null && viewedMode != adapter.getMode()) {
			if (viewedMode.hasTitleResId())
				changeMode.setText(viewedMode.getTitleResId());
			adapter.setMode(viewedMode);
		}
	}

	/**
	 * Payload of a child click; subscribers read the three public fields.
	 */
	public static class OnRightMenuItemClickEvent {
		public RightMenuGroups group;
		public String kickonId;
		public boolean isYour;

		public OnRightMenuItemClickEvent(RightMenuGroups group, String kickonId, boolean isYour) {
			this.group = group;
			this.kickonId = kickonId;
			this.isYour = isYour;
		}
	}
}
