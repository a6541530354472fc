/*
 * Shows a user's profile screen, either for a user whose id arrives as the ARG_USER_ID intent
 * extra, for one handed over through the static userParam field, or for the signed-in user.
 * onCreate binds the ProfileLayout and routes its report-button clicks here, and each onResume
 * either loads the user or refreshes the layout with the one already held. A loaded user feeds
 * both the navigation bar and the layout through setInfoUser. Pressing report opens ReportDialog,
 * its report event starts an email chooser, and the chooser's return shows a confirmation dialog.
 */
package com.renrivan.kickon.ui.ProfileShow.Controllers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.BackActivity;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.ProfileShow.Views.ProfileLayout;
import com.renrivan.kickon.ui.Register.Controllers.RegisterActivity;
import com.renrivan.kickon.ui.dialog.InfoDialog;
import com.renrivan.kickon.ui.dialog.ReportDialog;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

public class ProfileActivity extends BackActivity implements View.OnClickListener {

    public static final String ARG_USER_ID = "idUser";
    /**
     * Static hand-off slot: a caller sets it before starting this activity, and onCreate takes it
     * and clears it so a later instance does not reuse the same user.
     */
    public static _User userParam;
    protected _User user;
    protected ProfileLayout profileLayout;
    /**
     * Passed to ProfileLayout as its parent handler; its callback returns true for every message
     * without acting on it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // A user taken from userParam skips the network query in loadUser, because onResume sees a
        // non-null user.
        if (userParam != null) {
            user = userParam;
            userParam = null;
        }
        // The layout is fetched here so its report button is wired before the user loads; a
        // missing or mistyped view only prints a stack trace.
        try {
            profileLayout = (ProfileLayout) findViewById(R.id.profileLayout);
            profileLayout.setParentHandler(handler);
            profileLayout.setOnClickListener(this);
        } catch (NullPointerException | ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after the user is known: sets the bar title, gives the layout the user, and redraws
     * every profile field.
     */
    void setInfoUser() {
        setNavigationBar();
        try {
            final ProfileLayout profileLayout = (ProfileLayout) findViewById(R.id.profileLayout);
            profileLayout.setUser(user);
            profileLayout.setOnClickListener(this);
            profileLayout.refreshViews();
        } catch (NullPointerException | ClassCastException e) {
            e.printStackTrace();
        }
    }

    protected void setNavigationBar() {
        // Reference comparison: the own-profile title and Edit button appear only when user is the
        // very object the Parse SDK returns as current user.
        if (user == ParseUser.getCurrentUser()) {
            getNavigationBar().setActionTitle("My Profile");
            getNavigationBar().showRightButton();
            TextView edit = new TextView(getBaseContext());
            edit.setTextSize(23f);
            edit.setTextColor(getResources().getColor(R.color.menu_selector));
            edit.setText("Edit");
            getNavigationBar().setRightAction(edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ProfileActivity.this, RegisterActivity.class);
                    // Passed as the string "true", not a boolean, so RegisterActivity opens in
                    // edit mode.
                    intent.putExtra("isEdit", "true");
                    startActivity(intent);
                }
            });
        } else if (user != ParseUser.getCurrentUser()) {
            getNavigationBar().setActionTitle("Organiser's Profile");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again after returning from the edit screen, so a user already held is
        // redrawn rather than queried again.
        if (user == null)
            loadUser();
        else
            setInfoUser();
    }

    public void loadUser() {
        String idUser = getIntent().getStringExtra(ARG_USER_ID);
        // With an id the user is fetched by a background Parse query; without one the signed-in
        // user is shown.
        if (idUser != null) {
            ParseQuery<_User> query = _User.getUserFromIDQuery(idUser);
            query.getFirstInBackground(new GetCallback<_User>() {
                @Override
                public void done(_User _user, ParseException e) {
                    // On a query error the callback does nothing, so the layout keeps its empty
                    // state.
                    if (e == null) {
                        user = _user;
                        setInfoUser();
                    }
                }
            });
        } else {
            try {
                // A cast failure leaves user null; setInfoUser still runs, and refreshViews then
                // draws no fields.
                user = _User.getUser();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            setInfoUser();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the report button reaches this listener, because ProfileLayout forwards
        // setOnClickListener to that button alone.
        if (view.getId() == R.id.report) {
            Bundle args = new Bundle();
            args.putString("report_button_text", getString(R.string.report_kicker_button_text));
            ReportDialog.getInstance(args).show(getSupportFragmentManager(), ReportDialog.class.getName());
        }
    }

    /**
     * Receives ReportDialog's report event and opens an email chooser. Its request code is
     * matched in onActivityResult.
     */
    public void onEventMainThread(ReportDialog.OnReportEvent event) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // The body comes from createKickerMessageString, so user must already be loaded when the
        // event arrives.
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Kicker Reported");
        intent.putExtra(Intent.EXTRA_TEXT, (createKickerMessageString()));
        startActivityForResult(Intent.createChooser(intent, "Send Email"), Consts.RequestCodes.SEND_REPORT);
    }

    /**
     * Fills the report template with the reported user's full name and username, then the
     * signed-in reporter's full name and username, in that order.
     */
    private String createKickerMessageString() {
        return getString(
                R.string.report_kicker_message,
                user.getFullName(),
                user.getUserName(),
                _User.getUser().getFullName(),
                _User.getUser().getUserName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the confirmation appears whenever the chooser returns,
        // whether or not a mail was sent.
        if (requestCode == Consts.RequestCodes.SEND_REPORT) {
            Bundle args = new Bundle();
            args.putString("title", getString(R.string.report_kicker_confirmation_title));
            args.putString("message", getString(R.string.report_kicker_confirmation_message));
            InfoDialog.getInstance(args).show(getSupportFragmentManager(), InfoDialog.class.getName());
        }
    }
}
