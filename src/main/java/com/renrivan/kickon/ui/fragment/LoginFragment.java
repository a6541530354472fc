/*
 * Builds the login screen from one layout with email and password fields and a login button. Each
 * tap on the button copies both fields into a UserData, shows progress through the navigation
 * controller and passes the data to KickOnRequestManager.login. On success it logs the current
 * Parse user's name, hides progress, navigates to MainActivity and then calls exit. On error it
 * hides progress and logs the error.
 */
package com.renrivan.kickon.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.bl.callback.ResultCallback;
import com.renrivan.kickon.bl.data.holder.UserData;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.bl.network.KickOnRequestManager;
import com.renrivan.kickon.bl.network.error.ApplicationError;
import com.renrivan.kickon.ui.navigation.NavigationController;
import com.parse.ParseUser;

public class LoginFragment extends BaseKickOnFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // One UserData is created per view and reused for every tap, so each tap overwrites its
        // email and password before the request goes out.
        final UserData loginData = new UserData();

        final EditText editEmail = (EditText) rootView.findViewById(R.id.login_email);
        final EditText editPassword = (EditText) rootView.findViewById(R.id.login_password);

        rootView.findViewById(R.id.login_kickon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginData.setEmail(editEmail.getText().toString());
                loginData.setPassword(editPassword.getText().toString());

                // The controller is read once per tap and captured by the callback, so the
                // callback works with the controller that existed when the button was tapped.
                final NavigationController navigationController = getNavigationController();
                // With no controller, showProgress throws NullPointerException, which is caught
                // and printed so that the login request is still sent.
                try {
                    navigationController.showProgress();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                KickOnRequestManager.getInstance().login(loginData, new ResultCallback<UserData, ParseUser>() {
                    @Override
                    public void onSuccess(UserData request, ParseUser result) {
                        // The name comes from ParseUser.getCurrentUser(), not from the result
                        // argument.
                        Logger.logMessage("User: " + ParseUser.getCurrentUser().getUsername());
                        if (navigationController != null) {
                            navigationController.hideProgress();
                            // Progress is hidden first, then MainActivity is opened, and exit runs
                            // only after that navigation.
                            navigationController.navigateTo(MainActivity.class, true, null, null);
                            navigationController.exit();
                        }
                    }

                    @Override
                    public void onError(ApplicationError error) {
                        if (navigationController != null) {
                            navigationController.hideProgress();
                        }
                        Logger.logError("NetworkError", error);
                    }
                });
            }
        });

        return rootView;
    }
}
