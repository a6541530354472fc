/*
 * Runs a two-page sign-up in a ViewFlipper: page 0 takes email and password, page 1 takes first
 * and last name, phone and date of birth. The back and forward controls move currentPage and the
 * displayed child together. Each forward step first copies the current page's fields into one
 * shared UserData. A forward step from page 1 sends that data to KickOnRequestManager.createUser
 * and, on success, opens MainActivity. A back step from page 0 navigates to StartFragment.
 */
package com.renrivan.kickon.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.bl.callback.ResultCallback;
import com.renrivan.kickon.bl.data.holder.UserData;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.bl.network.KickOnRequestManager;
import com.renrivan.kickon.bl.network.error.ApplicationError;
import com.renrivan.kickon.ui.StartUp.Controllers.StartFragment;
import com.renrivan.kickon.ui.navigation.NavigationController;
import com.parse.ParseUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RegistrationFragment extends BaseKickOnFragment {
    private ViewFlipper registrationFlow;

    /**
     * Always 0 or 1 and equal to the flipper's displayed child; only goBack and goForward change
     * it.
     */
    private int currentPage;

    private UserData userData;

    private EditText editEmail;
    private EditText editPassword;
    private EditText editFirstName;
    private EditText editLastName;
    private EditText editPhone;
    private Button btnDob;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_registration, container, false);

        registrationFlow = (ViewFlipper) rootView.findViewById(R.id.registration_flipper);
        // Pages are added in position order, so each child index equals both its position and the
        // currentPage value.
        registrationFlow.addView(getRegistrationView(container, 0));
        registrationFlow.addView(getRegistrationView(container, 1));

        rootView.findViewById(R.id.registration_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        rootView.findViewById(R.id.registration_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goForward();
            }
        });

        userData = new UserData();

        return rootView;
    }

    /**
     * Inflates one page and stores its input views in fields, which collectData later reads. Both
     * positions must be built before any forward step. Any position other than 0 or 1 returns
     * null.
     */
    private View getRegistrationView(ViewGroup container, int position) {
        View resultView = null;

        switch (position) {
            case 0:
                resultView = LayoutInflater.from(getActivity()).inflate(R.layout.view_registration_first, container, false);

                editEmail = (EditText) resultView.findViewById(R.id.registration_email);
                editPassword = (EditText) resultView.findViewById(R.id.registration_password);

               // The page's own button does the same thing as the forward control.
               resultView.findViewById(R.id.registration_kickon).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       goForward();
                   }
               });

                break;
            case 1:
                resultView = LayoutInflater.from(getActivity()).inflate(R.layout.view_registration_second, container, false);

                editFirstName = (EditText) resultView.findViewById(R.id.registration_fname);
                editLastName = (EditText) resultView.findViewById(R.id.registration_lname);
                editPhone = (EditText) resultView.findViewById(R.id.registration_mobile);
                btnDob = (Button) resultView.findViewById(R.id.registration_dob);

                btnDob.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker opens at today's date.
                        Calendar now = Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Months are zero-based, hence the +1: 5 March 1990 arrives as
                                // monthOfYear 2 and becomes "5-3-1990", which the "dd-MM-yyyy"
                                // parse in collectData reads back.
                                btnDob.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

                        datePickerDialog.show();
                    }
                });

                resultView.findViewById(R.id.registration_done).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goForward();
                    }
                });

                break;
        }

        return resultView;
    }

    private void goBack() {
        // On page 0 there is no earlier page, so back leaves registration for StartFragment.
        if (currentPage == 0) {
            try {
                getNavigationController().navigateTo(StartFragment.class, null, null, false);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            // The decrement happens before the call, so the displayed child matches the new page.
            registrationFlow.setDisplayedChild(--currentPage);
        }
    }

    private void goForward() {
        // The current page's data is collected before any page change or registration. With that
        // order, a forward step from page 1 sends the page 1 fields as well.
        collectData(currentPage);

        // Trace: from page 0 the email and password are stored and currentPage becomes 1. From
        // page 1 the names, phone and date are stored and register runs, with no further page
        // change.
        if (currentPage == 1) {
            register();
        } else {
            registrationFlow.setDisplayedChild(++currentPage);
        }
    }

    private void collectData(int page) {
        // Any page other than 0 takes the second-page branch.
        if (page == 0) {
            userData.setEmail(editEmail.getText().toString());
            userData.setPassword(editPassword.getText().toString());
        } else {
            userData.setFirstName(editFirstName.getText().toString());
            userData.setLastName(editLastName.getText().toString());
            userData.setPhoneNumber(editPhone.getText().toString());
            // If the button text does not parse as a date, ParseException is caught and the
            // current time is stored as the date of birth.
            try {
                userData.setDateOfBirth(new SimpleDateFormat("dd-MM-yyyy").parse(btnDob.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
                userData.setDateOfBirth(Calendar.getInstance().getTime());
            }
        }
    }

    private void register() {
        final NavigationController navigationController = getNavigationController();
        // As in login, a null controller makes showProgress throw; the exception is caught and the
        // request still runs.
        try {
            navigationController.showProgress();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        KickOnRequestManager.getInstance().createUser(userData, new ResultCallback<UserData,ParseUser>() {
            @Override
            public void onSuccess(UserData request, ParseUser result) {
                Logger.logMessage("User: " + ParseUser.getCurrentUser().getUsername());
                // All three calls share one try, so a NullPointerException on hideProgress also
                // skips the navigation and exit.
                try {
                    navigationController.hideProgress();
                    navigationController.navigateTo(MainActivity.class, true, null, null);
                    navigationController.exit();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApplicationError error) {
                try {
                    navigationController.hideProgress();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                Logger.logError("NetworkError", error);
            }
        });

    }
}
