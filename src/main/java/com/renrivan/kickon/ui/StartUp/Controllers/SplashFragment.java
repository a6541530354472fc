/*
 * Decides where the app goes on launch. When online, it waits one second, requests the remote
 * config and then routes by login state. With no user it goes to the login screen; otherwise a
 * launch link opens an invited event, and anything else goes through showSearchEvent, which sends
 * incomplete profiles to registration and complete ones to the main screen. When offline, it shows
 * a notice and polls the connection every three seconds until it can start. setRegistrationMode
 * sets the registration-mode fields and getRegistrationModeBundle reads them, so
 * setRegistrationMode must run first.
 */
package com.renrivan.kickon.ui.StartUp.Controllers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.renrivan.kickon.Config;
import com.renrivan.kickon.QueryTools.BlockingQuery;
import com.renrivan.kickon.QueryTools.KickOnQuery;
import com.renrivan.kickon.QueryTools.ParseExecutable;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.Register.Controllers.RegisterActivity;
import com.renrivan.kickon.ui.fragment.BaseKickOnFragment;
import com.renrivan.kickon.ui.fragment.Constants;
import com.parse.ConfigCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment displayed upon launch which checks for connectivity, loads the config and navigates to the login,
 * registration or main screen.
 */
public class SplashFragment extends BaseKickOnFragment {

	/**
	 * Delay in milliseconds before routing begins.
	 */
	private static final long SPLASH_DURATION_MILLIS = 1000;
	
	/**
	 * setRegistrationMode sets this to "true" or to an empty string. It is null until that method
	 * runs.
	 */
	private String isEdit = null;
	private String isNewEdit = null;
	public static final int GOT_FACEBOOK_FRIENDS = 1;
	/**
	 * Offline notice. Reload dismisses it once a connection appears.
	 */
	Dialog dialog;
	
	public SplashFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_splash, container, false);
		// The check happens when the view is created. The view is returned at once either way, and
		// navigation happens later.
		if (hasConnection()) {
			startApp();
		} else {
			ShowDialog();
			Reload();
		}
		return rootView;
	}
	
	public void Reload() {
		// Checks once per 3000 ms window and ignores the ticks. If the device is still offline, a
		// fresh timer starts, so polling goes on until a connection appears, even after the notice
		// has been cancelled.
		new CountDownTimer(3000, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			
			@Override
			public void onFinish() {
				if(hasConnection()){
					startApp();
					dialog.dismiss();
				}else{
					Reload();
				}
			}
		}.start();
	}
	
	public void ShowDialog(){
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_connected_wifi_3g);
		
		Button dialogOK = (Button)dialog.findViewById(R.id.dialog_confrim_ok);
		// This single button only closes the notice. It does not stop the polling in Reload.
		dialogOK.setText("Cancel");
		
		dialogOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	
	private void startApp() {
		
		getNavigationController().showProgress();
		
		@SuppressWarnings("unused")
		CountDownTimer splashTimer = new CountDownTimer(SPLASH_DURATION_MILLIS, SPLASH_DURATION_MILLIS) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				
				// The callback is empty, so checkFbLogged runs without waiting for this load.
				// showSearchEvent loads the config again and does wait for it.
				Config.getInstance().loadConfig(new ConfigCallback() {
					
					@Override
					public void done(ParseConfig config, ParseException error) {
						
					}
				});
				
				checkFbLogged();
			}
		}.start();
		
	}
	
	private void checkFbLogged() {
		
		setRegistrationMode();
		
		// A user object without an objectId has not been saved, so it is treated the same as no
		// user.
		if ((ParseUser.getCurrentUser() == null) || (ParseUser.getCurrentUser().getObjectId() == null)) {
			try{
				getNavigationController().navigateTo(StartFragment.class, null, getRegistrationModeBundle(), false);
				try{
					getNavigationController().hideProgress();
				} catch (NullPointerException e){
					// The stack trace is printed only when the exception carries a message.
					if (!TextUtils.isEmpty(e.getMessage())) {
						e.printStackTrace();
					}
				}
			} catch (NullPointerException e){
				if (!TextUtils.isEmpty(e.getMessage())) {
					e.printStackTrace();
				}
			}
		} else {
			DeepLink();
		}
	}
	
	public void DeepLink(){
		
		try{
			// Any exception here, such as a null activity on a detached fragment, falls back to
			// showSearchEvent.
			Uri intentData = getActivity().getIntent().getData();
			if(intentData != null){
				String data = intentData.toString();
				invited_event(data, false);
			}else{
				showSearchEvent();
			}
		}catch(Exception e){
			showSearchEvent();
		}
		
	}
	
	public void showSearchEvent(){
		
		Config.getInstance().loadConfig(new ConfigCallback() {
			
			@Override
			public void done(ParseConfig cfg, ParseException e) {
				
				// Both branches route incomplete profiles the same way and differ only for
				// complete profiles. With no invite URL in the config, a plain startActivity opens
				// the main screen; otherwise the navigation controller opens it with its true
				// flag.
				if (TextUtils.isEmpty(Config.getInstance().getUrlInviteFriend())) {
					if (checkBlankFieldUser()) {
						try{
							if (ParseUser.getCurrentUser() == null){
								// This branch runs only when there is no user, so
								// getRegistrationModeBundle returns null here.
								getNavigationController().navigateTo(StartFragment.class, null, getRegistrationModeBundle(), false);
							}else{
								Bundle b = new Bundle();
								// Tells registration that it is completing the profile of a user
								// who is already logged in.
								b.putBoolean("incomplete_registration", true);
								getNavigationController().navigateTo(RegisterActivity.class, false, null, b);
							}
							getNavigationController().hideProgress();
						} catch (NullPointerException error){
							error.printStackTrace();
						}
					} else {
						try{
							startActivity(new Intent(getActivity(), MainActivity.class));
						} catch (NullPointerException error){
							error.printStackTrace();
						}
					}
				} else {
					if (checkBlankFieldUser()) {
						try{
							if (ParseUser.getCurrentUser() == null){
								getNavigationController().navigateTo(StartFragment.class, null, getRegistrationModeBundle(), false);
							}else{
								Bundle b = new Bundle();
								b.putBoolean("incomplete_registration", true);
								getNavigationController().navigateTo(RegisterActivity.class, false, null, b);
							}
							getNavigationController().hideProgress();
						} catch (NullPointerException error){
							error.printStackTrace();
						}
					} else {
						try{
							getNavigationController().navigateTo(MainActivity.class, true, null, null);
						} catch (NullPointerException error){
							error.printStackTrace();
						}
					}
				}
			}
		});
	}
	
	public void invited_event(String url, boolean infromfbfriend){
    	String eventId;
    	// Only the search uses the lower-cased copy. The id is cut from the original url, so its
    	// case is kept. Example: "x?a=1&EventId=AbCdE12345&b=2" finds the marker at 5, giving
    	// start 14, end 24 and eventId "AbCdE12345".
    	String str = url.toLowerCase();
		// The event id is the 10 characters following "&eventid=".
		int start = str.indexOf("&eventid=") + 9;
		int end = str.indexOf("&eventid=") + 19;
		eventId = url.substring(start, end);
		getNavigationController().showProgress();
    	
		// Looks the event up by its id. Only whether the lookup succeeds matters; the event itself
		// is not read.
		ParseQuery<Event> query = ParseQuery.getQuery("KOEvent");
		query.whereEqualTo("objectId", eventId);
		query.getFirstInBackground(new GetCallback<Event>() {
			
			@Override
			public void done(Event event, ParseException error) {
				// On success, flags are set through a new Constants object and the host activity
				// is finished. On any error, including no matching event, routing falls back to
				// showSearchEvent.
				if(error == null){
					Constants c = new Constants();
					c.isShowSubstrate = true;
					c.isAttended = true;
					c.isYourKickOn = false;
					
					getActivity().finish();
				}else{
					showSearchEvent();
				}
			}
		});
    	
		
	}
	
	public boolean hasConnection(){
		FragmentActivity activity = getActivity();
		// A detached fragment has no activity and counts as offline.
		if(activity != null){
			ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	
			// Checks Wi-Fi, then mobile, then whichever network is active, and returns true for
			// the first one that is connected.
			NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(wifiNetwork != null && wifiNetwork.isConnected()){
				return true;
			}
	
			NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(mobileNetwork != null && mobileNetwork.isConnected()){
				return true;
			}
	
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if(activeNetwork != null && activeNetwork.isConnected()){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * True when the current user's profile is incomplete.
	 */
	boolean checkBlankFieldUser() {
		return !_User.isProfileComplete(ParseUser.getCurrentUser()); 
	}
	
	/**
	 * Finds the users matching the given Facebook ids through a BlockingQuery. The callback
	 * ignores both results and errors and continues with DeepLink.
	 */
	private void executeGetFriendsListFromFacebookFriendsId(ArrayList<String> fridsList) {
		
		ParseQuery getUserFromFacebookFriends = _User.getUserFromFbIdsQuery(fridsList);
		
		FindCallback<ParseObject> findCallBack = new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> l, ParseException e) {
				DeepLink();
			}
		};
		
		ParseExecutable parseExecutable = new ParseExecutable(getUserFromFacebookFriends, findCallBack);
		BlockingQuery blockingQueryFetchUserFriendsforFacebook = new BlockingQuery(getNavigationController(), parseExecutable, KickOnQuery.EXECUTE_FIND_IN_BACKGROUND);
		blockingQueryFetchUserFriendsforFacebook.executeQuery();
	}
	
	private void setRegistrationMode() {

		// There are three modes. With no user both fields are empty, a user created in this
		// session marks isNewEdit, and an existing user marks isEdit.
		if(ParseUser.getCurrentUser() == null) {
			isEdit = "";
			isNewEdit = "";
		} else if(ParseUser.getCurrentUser().isNew()){
			isEdit = "";
			isNewEdit = "true";
		} else{
			isEdit = "true";
			isNewEdit = "";
		}
	}
	
	private Bundle getRegistrationModeBundle() {

		// Returns null when there is no user. Otherwise the bundle has one key, isNewEdit for a
		// new user or isEdit for an existing one. Its value comes from setRegistrationMode and is
		// "true" when that method ran for the same user.
		Bundle b = new Bundle();
		
		if(ParseUser.getCurrentUser() == null) {
			b = null;
		} else if(ParseUser.getCurrentUser().isNew()){
			b.putString("isNewEdit", isNewEdit);
		} else{
			b.putString("isEdit", isEdit);
		}
		
		return b;
	}
}
