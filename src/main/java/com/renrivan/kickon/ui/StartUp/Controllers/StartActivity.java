/*
 * Launch activity. It registers the device installation with Parse in the background, records any
 * deep-link inviter when a user is logged in, and then shows the splash screen in its container,
 * which does the routing.
 */
package com.renrivan.kickon.ui.StartUp.Controllers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.R;
import com.renrivan.kickon.ui.fragment.Constants;
import com.renrivan.kickon.ui.fragment.KickOnActivity;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

public class StartActivity extends KickOnActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "StartActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// The save runs in the background, and startup does not wait for it.
		ParseInstallation.getCurrentInstallation().saveInBackground();
		
		// A deep link is honoured only when a user is logged in: its inviter is kept, then the
		// splash screen runs, which follows the link. Otherwise the splash screen just runs.
		if (hasDeepLink(getIntent()) && ParseUser.getCurrentUser() != null) {
			navigateFromDeepLink(getIntent());
			navigateTo(SplashFragment.class, null, null, false);
		}
		else {
			navigateTo(SplashFragment.class, null, null, false);
		}
	}

	/**
	 * True only for an intent that carries a data URI.
	 */
	private boolean hasDeepLink(Intent i) {
		return i != null && i.getData() != null;
	}
	
	private void navigateFromDeepLink(Intent i) {
		Uri data = i.getData();
		
		// Only the kickon scheme logs the analytics event. Links with other schemes still have
		// their parameters read.
		if (data.getScheme().equals("kickon"))
			FlurryAgent.logEvent("com.kickon.deeplink.register");
		
		// getQueryParameter matches names case-sensitively and returns null for a missing
		// parameter, and that null is stored as it is.
		String inviterObjectId = data.getQueryParameter("inviterID");
		String eventObjectId = data.getQueryParameter("eventID");
		
		keepDeepLinkInviter(inviterObjectId, eventObjectId);
		
	}
	
	private void keepDeepLinkInviter(String inviterObjectId, String eventObjectId){
		// Kept in static fields so that screens opened after this activity can read the inviter.
		Constants.inviterObjectId = inviterObjectId;
		
		Constants.isDeeplink = true;
	}
	
	@Override
	protected int getContainerId() {
		return R.id.container;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
