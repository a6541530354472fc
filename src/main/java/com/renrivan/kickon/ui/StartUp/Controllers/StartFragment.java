/*
 * Login screen controller. The StartRelativeLayout posts messages whose arg1 is an action code,
 * and the handler here runs the matching flow: Facebook login, email and password login, opening
 * registration, or a password reset. Facebook login results arrive through onActivityResult and
 * continue in postFacebookLoginNavigation, which chooses between registration and the main screen.
 * Dialogs show the outcome of an email login or a password reset.
 */
package com.renrivan.kickon.ui.StartUp.Controllers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.toolbox.FacebookUtils;
import com.renrivan.kickon.ui.Register.Controllers.RegisterActivity;
import com.renrivan.kickon.ui.StartUp.Views.StartRelativeLayout;
import com.renrivan.kickon.ui.fragment.BaseKickOnFragment;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;

import java.security.InvalidParameterException;

/**
 * Fragment allowing the user to log in with Facebook or email and password, with sign up as an option.
 */
public class StartFragment extends BaseKickOnFragment {
	
	/**
	 * The handler compares Message.arg1 against these action codes.
	 */
	public static final int LOGIN_WITH_FACEBOOK = 1;
	public static final int LOGIN_WITH_KICKON = 2;
	public static final int REGISTER_NEW_USER = 3;
	public static final int FORGOT_CREDENTIALS = 4;
	
	StartRelativeLayout startRelativeLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_start, container, false);
		startRelativeLayout = (StartRelativeLayout)rootView.findViewById(R.id.startRelativeLayout);
		// Gives the layout the handler that receives its action messages.
		startRelativeLayout.setParentHandler(handler);
		return rootView;
	}
	
	/**
	 * Created without a Looper argument, so it binds to the thread that creates the fragment,
	 * normally the main thread. Every message is reported as handled.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.arg1 == LOGIN_WITH_FACEBOOK){
				doFacebookLogin(); 
			}else
			if(msg.arg1 == LOGIN_WITH_KICKON){
				// Expects the sender to put "email" and "password" strings in the message data.
				doKickOnLogin(msg.getData().getString("email"),msg.getData() .getString("password"));
			}else
			if(msg.arg1 == REGISTER_NEW_USER){
				Bundle b = new Bundle();
				b.putString("return", "StartActivity");
				b.putString("next", "MainActivity");
				startActivity( new Intent(getActivity(), RegisterActivity.class));
			}else
			if(msg.arg1 == FORGOT_CREDENTIALS){
				// The reset flow reads the email from the layout's login dialog. If that dialog is
				// null, the flow returns at once.
				startForgotPasswordFlow(startRelativeLayout.getLoginWithKickOnDialog());
			}
			return true;
		}
	});
	
	private void doFacebookLogin() {
		// Clears any existing Facebook session so that the login starts fresh.
		LoginManager.getInstance().logOut();
		ParseFacebookUtils.logInWithReadPermissionsInBackground(this,FacebookUtils.FACEBOOK_PERMISSIONS, new LogInCallback() {
			@Override
			public void done(ParseUser user, ParseException err) {
				// A null user is only logged. No error is shown and the screen stays as it is.
				if (user == null) {
					Log.d("MyApp", "Uh oh. The user cancelled the Facebook login.");
				} else {
					Log.d("MyApp", "User logged in through Facebook!");
					postFacebookLoginNavigation();
				}
			}
		});
	}
	
	private void doKickOnLogin(final String email, String password) {
		_User.getUserLogin(email, password, new CallBackFromParse<Object,Object>() {

			@Override
			public void done(Object e, Object status) {
				// A non-null status means the login succeeded.
				if(status != null){
					FlurryAgent.logEvent("com.kickon.login.app.login.success");
					getNavigationController().navigateTo(MainActivity.class,true,null,null);
				} else{
					FlurryAgent.logEvent("com.kickon.login.app.login.failure");
					final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
					alertDialog.setTitle("Login failed");
					alertDialog.setMessage("Please try again later");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							alertDialog.dismiss();        
						}
					}); 
					alertDialog.setIcon(R.drawable.warning);
					alertDialog.show();
				}
			}
			
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Required for Facebook login: its result comes back here, and this call completes the
		// LogInCallback in doFacebookLogin.
		ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
	}
	
	private static boolean validEmail(String target) {
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
	private void startForgotPasswordFlow(final Dialog dialog) {
		if (dialog == null){
			return;
		}
		String email = "";
		// If the field is missing or of another type, email stays empty, which fails validEmail
		// and shows the invalid-email dialog.
		try{
			EditText e = (EditText)dialog.findViewById(R.id.login_kickon_username);
			email = e.getText().toString();
		} catch (NullPointerException error){
			
		} catch (ClassCastException error2){
			
		}
		if (validEmail(email)){
			try{
				getNavigationController().showProgress();
			} catch (NullPointerException error){
				
			}
			
			ParseUser.requestPasswordResetInBackground(email, new RequestPasswordResetCallback() {
				
				@Override
				public void done(ParseException e) {
					try{
						getNavigationController().hideProgress();
					} catch (NullPointerException error){
						
					}
					
					if (e == null){
						// The login dialog closes only on success. After a failure it stays open
						// for another try.
						dialog.dismiss();
						try{
							showDialog(R.layout.password_recovery_success);
						} catch (NullPointerException error){
							
						} catch (InvalidParameterException error2){
							
						}
					} else {
						showDialog(R.layout.password_recovery_failed_default);
					}
						
				}
			});
		} else {
			showDialog(R.layout.password_recovery_failed_email_invalid);
		}
	}
	
	public void showDialog(int rid){
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(rid);
		try{
			// If the layout has no positiveButtonFrameLayout, the exception is swallowed and the
			// dialog is shown with nothing inside it wired to close it.
			View frmView = dialog.findViewById(R.id.positiveButtonFrameLayout);
			frmView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} catch (NullPointerException error){
			
		} catch (ClassCastException e){
			
		}
		dialog.show();
	}
	
	/**
	 * After a Facebook login, sends the user to registration if the profile is incomplete, otherwise to the main
	 * screen; if the user's data doesn't exist, the Facebook login is started again.
	 */
	private void postFacebookLoginNavigation() {
			if(_User.isDataExist()==true){
				boolean profileComplete = _User.isProfileComplete(ParseUser.getCurrentUser());
				if(!profileComplete) {
					FlurryAgent.logEvent("com.kickon.login.facebook.register");
					Bundle b = new Bundle();
					// Marks the registration as coming from Facebook and says where to return to
					// and where to go next.
					b.putBoolean("from_fb", true);
					b.putString("return", "StartActivity");
					b.putString("next", "MainActivity");
					final Intent intent = new Intent(getActivity(), RegisterActivity.class);
					intent.putExtras(b);
					startActivity(intent);
				}else {
					try{
						getNavigationController().hideProgress();
						getNavigationController().navigateTo(MainActivity.class,true,null,null);
					}
					catch (NullPointerException e){
						e.printStackTrace();
					}
				}

			}else
		{
			try{
				getNavigationController().hideProgress();
			} catch (NullPointerException e){
				e.printStackTrace();
			}
			// Reposting LOGIN_WITH_FACEBOOK makes the handler run doFacebookLogin again on a later
			// pass of the message loop, not inside this call.
			Message msg = new Message();
			msg.arg1 = LOGIN_WITH_FACEBOOK;
			handler.sendMessage(msg);
		}
	}
}
