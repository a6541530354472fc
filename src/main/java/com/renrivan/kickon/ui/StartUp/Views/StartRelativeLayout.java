/*
 * A custom RelativeLayout for the start screen: after inflation it finds its child views, fills a
 * pager of four intro pictures whose selected page swaps the description text, and wires the login
 * buttons. Each button click logs an analytics event and sends a Message to parentHandler, with a
 * StartFragment action code in arg1. The KickOn login button opens a dialog that collects email
 * and password and sends them in a Bundle. setParentHandler has to be called before any button is
 * tapped, since every click listener sends through that handler.
 */
package com.renrivan.kickon.ui.StartUp.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.R;
import com.renrivan.kickon.ui.StartUp.Controllers.StartFragment;
import com.renrivan.kickon.ui.adapter.ResourcePicsAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;
import java.util.List;

public class StartRelativeLayout extends RelativeLayout {

    /* =======
        Views
       ======= */
    TextView descriptionTextView;
    ViewPager partiesViewPager;
    CirclePageIndicator circlePageIndicator;
    Button loginWithFacebookButton;
    Button bntLoginWithKichOn;
    Dialog loginWithKickOnDialog;
    EditText editTextEmail;
    EditText editTextPass;
    /**
     * Receives every outgoing Message; it is set only by setParentHandler and read when a click
     * happens, not at setup time.
     */
    Handler parentHandler;


    /* ===============
        Default Data
       =============== */
    private List<Integer> startDescriptionResources = Arrays.asList(
            R.string.start_text_one,
            R.string.start_text_two,
            R.string.start_text_three,
            R.string.start_text_four);

    /**
     * Index i here pairs with index i of the description list, because onPageSelected looks up the
     * text by pager position; the description list needs at least as many entries as there are
     * pictures.
     */
    private List<Integer> startPartyPlaceholderResources = Arrays.asList(
            R.drawable.intro1,
            R.drawable.intro2,
            R.drawable.intro3,
            R.drawable.intro4
    );


    /* =================
        Initialization
       ================= */
    public StartRelativeLayout(Context context) {

        super(context);
    }

    public StartRelativeLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    /**
     * Children declared in XML are attached by this point, so findViewById inside initialize can
     * find them; in a constructor the lookups would return null.
     */
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        initialize();
    }

    /**
     * The order matters: the refresh and listener methods dereference the fields that obtainViews
     * fills.
     */
    private void initialize() {

        obtainViews();
        refreshViews();
        setListeners();
    }

    private void obtainViews() {

        descriptionTextView = (TextView) findViewById(R.id.start_description);
        partiesViewPager = (ViewPager) findViewById(R.id.start_app_pager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.start_app_pager_indicator);
        loginWithFacebookButton = (Button) findViewById(R.id.start_register_facebook);
        bntLoginWithKichOn = (Button) findViewById(R.id.start_loginwith_KichOn);
    }

    private void refreshViews() {

        refreshDescriptionTextView();
        refreshPartiesViewPager();
        refreshCirclePagerIndicator();
    }

    private void refreshDescriptionTextView() {

        // Shows the first text to match page 0, which the pager starts on.
        descriptionTextView.setText(startDescriptionResources.get(0));
    }

    private void refreshPartiesViewPager() {

        partiesViewPager.setAdapter(new ResourcePicsAdapter(startPartyPlaceholderResources));
        // The margin between pages is read from a dimension resource and converted to whole
        // pixels.
        partiesViewPager.setPageMargin(
                getContext().getResources().getDimensionPixelSize(R.dimen.start_app_pager_page_margin));
    }

    private void refreshCirclePagerIndicator() {

        circlePageIndicator.setViewPager(partiesViewPager);

        // With snap on, the active dot jumps once a page is selected instead of sliding along with
        // the swipe.
        circlePageIndicator.setSnap(true);

        // The page listener is registered on the indicator, which is bound to the pager above,
        // rather than directly on the pager.
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {

                // Example: swiping to the third picture gives position 2, so start_text_three is
                // shown.
                descriptionTextView.setText(startDescriptionResources.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setListeners() {

        setLoginWithFacebookButtonListener();
        setLoginWithKickOnButtonListener();
    }

    private void setLoginWithFacebookButtonListener() {

        loginWithFacebookButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                FlurryAgent.logEvent("com.kickon.login.facebook");

                // Only arg1 carries meaning here; the Facebook action sends no data.
                Message msg = new Message();
                msg.arg1 = StartFragment.LOGIN_WITH_FACEBOOK;
                parentHandler.sendMessage(msg);
            }
        });
    }

    private void setLoginWithKickOnButtonListener() {

        bntLoginWithKichOn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                FlurryAgent.logEvent("com.kickon.login.app.form");

                // A new dialog is built on each tap, and the field and both EditText fields are
                // reassigned to point into it.
                loginWithKickOnDialog = new Dialog(getContext());
                loginWithKickOnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loginWithKickOnDialog.setContentView(R.layout.fragment_login_with_kickon_dialog);

                Button dialogButtonOK = (Button) loginWithKickOnDialog.findViewById(R.id.dialogButtonOK);
                editTextEmail = (EditText) loginWithKickOnDialog.findViewById(R.id.login_kickon_username);
                editTextPass = (EditText) loginWithKickOnDialog.findViewById(R.id.login_kickon_password);


                // The button may be missing from the layout
                try {
                    // If the id is absent, findViewById returns null and setOnClickListener throws
                    // a NullPointerException; if the view is not a Button, the cast throws. Both
                    // are caught below, so the dialog still opens, just without a forgot action.
                    Button forgotPasswordButton = (Button) loginWithKickOnDialog.findViewById(R.id.dialogButtonForgot);
                    forgotPasswordButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            FlurryAgent.logEvent("com.kickon.login.app.forgot");

                            Message msg = new Message();
                            msg.arg1 = StartFragment.FORGOT_CREDENTIALS;
                            parentHandler.sendMessage(msg);
                        }
                    });
                } catch (NullPointerException npe) {

                } catch (ClassCastException cce) {

                }

                dialogButtonOK.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // These null checks cover a dialog layout that lacks either field; in that
                        // case a tap on OK does nothing.
                        if (editTextEmail != null && editTextPass != null) {

                            String email = editTextEmail.getText().toString();
                            String password = editTextPass.getText().toString();
                            // Email is checked before password, so when both are empty only the
                            // no-email notice appears; whitespace-only input counts as filled.
                            if (email != null && !email.equals("")) {
                                if (password != null && !password.equals("")) {

                                    // Credentials travel in the Bundle under the keys "email" and
                                    // "password"; this listener does not close the login dialog.
                                    Message msg = new Message();
                                    msg.arg1 = StartFragment.LOGIN_WITH_KICKON;

                                    Bundle bundle = new Bundle();

                                    bundle.putString("email", email);
                                    bundle.putString("password", password);
                                    msg.setData(bundle);
                                    parentHandler.sendMessage(msg);

                                } else {

                                    // The notice opens as a separate small dialog on top of the
                                    // login dialog.
                                    showDialog(R.layout.login_kickon_no_password);
                                }

                            } else {

                                showDialog(R.layout.login_kickon_no_email);
                            }
                        }
                    }
                });

                // This lookup has no guard, so the dialog layout has to contain this button.
                Button dialogButtonRegister = (Button) loginWithKickOnDialog.findViewById(R.id.dialogButtonRegister);
                dialogButtonRegister.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        FlurryAgent.logEvent("com.kickon.login.register");

                        Message msg = new Message();
                        msg.arg1 = StartFragment.REGISTER_NEW_USER;
                        parentHandler.sendMessage(msg);

                    }
                });

                // Shown only after all listeners are attached.
                loginWithKickOnDialog.show();
            }
        });
    }


    /* ===========
        Getters
       =========== */
    public Handler getParentHandler() {

        return parentHandler;
    }

    public void setParentHandler(Handler parentHandler) {

        this.parentHandler = parentHandler;
    }

    /**
     * Returns the most recently created login dialog, or null if the KickOn button has not been
     * tapped yet.
     */
    public Dialog getLoginWithKickOnDialog() {

        return loginWithKickOnDialog;
    }

    /**
     * Builds a titleless one-off notice dialog from the given layout; a view with id
     * positiveButtonFrameLayout closes it.
     */
    public void showDialog(int layout) {

        final Dialog dialog = new Dialog(this.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        // The button may be missing from the layout
        try {
            // The result stays a plain View, so no cast happens here; a layout without this id
            // yields null and the caught NullPointerException leaves a dialog that only the back
            // action can close.
            View view = dialog.findViewById(R.id.positiveButtonFrameLayout);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

        } catch (NullPointerException npe) {

        } catch (ClassCastException cce) {

        }

        // A fresh dialog is shown on every call; earlier notices are not reused.
        dialog.show();
    }
}
