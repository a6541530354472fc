/*
 * Runs the settings screen: four rows start feedback by e-mail, sharing the app, choosing a search
 * distance, and signing out. Feedback prefers a mail app matched by name and otherwise fires a
 * plain send intent. The distance is picked in SelectionActivity by index. onActivityResult turns
 * that index back into a distance, stores it in AppPrefs and updates the row label. Sign-out asks
 * for confirmation, logs the Parse user out and opens StartActivity in a fresh task.
 */
package com.renrivan.kickon.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.Consts;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.SelectionActivity;
import com.renrivan.kickon.toolbox.WindowUtils;
import com.renrivan.kickon.ui.StartUp.Controllers.StartActivity;
import com.renrivan.kickon.utils.AppPrefs;
import com.renrivan.kickon.utils.SearchDistance;
import com.renrivan.kickon.view.SelectedField;
import com.parse.ParseUser;

import java.util.List;

public class SettingsFragment extends Fragment implements View.OnClickListener {
	@InjectView(R.id.contact_kickon)
	public TextView contactKickon;
	@InjectView(R.id.tell_you_friend)
	public TextView tellYouFriend;
	@InjectView(R.id.search_distance)
	public SelectedField searchDistance;
	@InjectView(R.id.sign_out)
	public TextView signOut;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.settings_fragment, container, false);
		ButterKnife.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		contactKickon.setOnClickListener(this);
		tellYouFriend.setOnClickListener(this);
		searchDistance.setOnClickListener(this);
		signOut.setOnClickListener(this);

		// Without a stored custom distance the row keeps the label from the layout.
		if (AppPrefs.hasCustomSearchDistance()) {
			searchDistance.setValueText(SearchDistance.getDistanceTitle(AppPrefs.getCustomSearchDistance()));
		}
	}

	@Override
	public void onClick(View v) {
		// Contact, share and sign-out log a Flurry event before acting; the distance row logs
		// nothing.
		switch (v.getId()) {
			case R.id.contact_kickon:
				FlurryAgent.logEvent("com.kickon.settings.contactkickon");
				sendFeedback();
				break;
			case R.id.tell_you_friend:
				FlurryAgent.logEvent("com.kickon.settings.tellfriends");
				shareApp();
				break;
			case R.id.search_distance:
				selectDistance();
				break;
			case R.id.sign_out:
				FlurryAgent.logEvent("com.kickon.settings.signout");
				SignOut();
				break;
		}
	}

	/**
	 * When no matching app is found, the intent is sent without a subject or recipient.
	 */
	private void sendFeedback() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		if (!sendFromGMail(share)) {
			startActivity(share);
		}
	}

	/**
	 * Returns false for an empty result or no match, leaving the intent unchanged.
	 */
	private boolean sendFromGMail(Intent share) {
		List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
		if (resInfo.isEmpty()) {
			return false;
		} else {
			for (ResolveInfo info : resInfo) {
				// The first activity whose lowercased package or class name contains the substring
				// wins.
				if (info.activityInfo.packageName.toLowerCase().contains("gmail")
						|| info.activityInfo.name.toLowerCase().contains("gmail")) {
					share.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
					share.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
					// Pinning the package sends the intent straight to that app with no chooser.
					share.setPackage(info.activityInfo.packageName);
					startActivity(share);
					return true;
				}
			}
		}
		return false;
	}

	private void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The share target is dropped from this task when the task is reset from the launcher.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_to_app_text));
		// The chooser always appears, titled with invite_to_app_title.
		startActivity(Intent.createChooser(share, getString(R.string.invite_to_app_title)));
	}

	private void selectDistance() {
		// The check doubles as a test that the configuration has loaded; otherwise a toast
		// explains that it has not.
		if (AppPrefs.hasCustomSearchDistance()) {
			Intent selectionActivityIntent = new Intent(getActivity(), SelectionActivity.class);
			selectionActivityIntent.putExtra("data", SearchDistance.getDistancesTitles());
			// The current distance is sent as an index so the list can preselect it;
			// onActivityResult reverses the mapping.
			selectionActivityIntent.putExtra("selected_position", SearchDistance.getIndexFromDistance(AppPrefs.getCustomSearchDistance()));
			// The request code must match the check in onActivityResult.
			startActivityForResult(selectionActivityIntent, Consts.RequestCodes.SELECT_SEARCH_DISTANCE);
		} else {
			Toast.makeText(getActivity(), getString(R.string.not_loaded_config), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The no button's listener does nothing; all the work is in the yes branch.
	 */
	private void SignOut() {
		WindowUtils.buildGenericDialog(
				getActivity(),
				getString(R.string.signout),
				getString(R.string.signout_confirmation),
				getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				},
				getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The Parse session is cleared before navigating, so StartActivity sees no
						// logged-in user.
						ParseUser.logOut();
						Intent intent = new Intent(getActivity(), StartActivity.class);
						// NEW_TASK with CLEAR_TASK drops the existing back stack so StartActivity
						// opens in a fresh task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						startActivity(intent);
						getActivity().finish();
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled selection or another request code leaves the stored distance unchanged.
		if (requestCode == Consts.RequestCodes.SELECT_SEARCH_DISTANCE && resultCode == Activity.RESULT_OK) {
			// A missing selected_position extra reads as index 0.
			int distance = SearchDistance.getDistanceFromIndex(data.getIntExtra("selected_position", 0));
			AppPrefs.setCustomSearchDistance(distance);
			searchDistance.setValueText(SearchDistance.getDistanceTitle(distance));
		}
	}

}
