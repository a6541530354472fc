/*
 * Main screen hosting a sliding menu. It swaps content fragments or launches activities for
 * left-menu picks, opens a kickon fragment for right-menu picks, and reacts to dialog events
 * through its onEventMainThread methods. onCreate first ends the process for a user flagged
 * nonAllowLogin, then links the Parse installation to the current user and shows the kickons list.
 * Creating a kickon goes through the policy dialog, whose agree button opens NewKickonActivity,
 * and a confirm event deletes a kickon and then refreshes the right menu. The location manager is
 * connected in onResume and disconnected in onPause.
 */
package com.renrivan.kickon.activity;

import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.Injector;
import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.request.DeleteKickonRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.fragment.ContactGroupsFragment;
import com.renrivan.kickon.fragment.KickonFragment;
import com.renrivan.kickon.fragment.KickonsFragment;
import com.renrivan.kickon.fragment.MessagesFragment;
import com.renrivan.kickon.fragment.SettingsFragment;
import com.renrivan.kickon.ui.ProfileShow.Controllers.ProfileActivity;
import com.renrivan.kickon.ui.dialog.ConfirmDialog;
import com.renrivan.kickon.ui.dialog.PolicyDialog;
import com.renrivan.kickon.ui.dialog.WebInfoDialog;
import com.renrivan.kickon.ui.fragment.ScanKicketFragment;
import com.renrivan.kickon.ui.navigation.LeftMenuItems;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import java.net.ConnectException;

public class MainActivity extends SlidingMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The flag must be present and true; the user is logged out and the process is killed, so
        // the rest of onCreate does not run for them. getCurrentUser is dereferenced directly, so
        // a signed-in user is assumed here.
        if(ParseUser.getCurrentUser().get("nonAllowLogin") != null && ParseUser.getCurrentUser().getBoolean("nonAllowLogin")){
            ParseUser.logOut();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // Tying the installation to the user lets the backend match this device to the account.
        installation.put("user", ParseUser.getCurrentUser());
        installation.saveInBackground();

        ParseUser.getCurrentUser().isAuthenticated();

        try {

            ParseInstallation.getCurrentInstallation().saveEventually();

        }catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }

        onActivityCreated();
    }

    protected void onActivityCreated() {
        // An empty Bundle carries no object_id, so the list opens without a chosen kickon.
        switchFragment(KickonsFragment.getInstance(new Bundle()));
    }

    @Override
    public void onLeftMenuItemClick(LeftMenuItems itemClick) {
        switch (itemClick) {
            case SCAN_KICKET:
                // Several menu picks log an analytics event before acting.
                FlurryAgent.logEvent("com.kickon.scankicket");
                switchFragment(new ScanKicketFragment());
                break;
            case PROFILE:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case NEW_KICKON:
                FlurryAgent.logEvent("com.kickon.mainmenu.createevent");
                // A new kickon is not opened directly; the policy dialog must be agreed to first.
                ShowDialogPolicyNewKickOn();
                break;
            case KICKONS:
                switchFragment(KickonsFragment.getInstance(new Bundle()));
                break;
            case MESSAGES:
                FlurryAgent.logEvent("com.kickon.mainmenu.messages");
                switchFragment(new MessagesFragment());
                break;
            case CONTACT_GROUPS:
                switchFragment(new ContactGroupsFragment());
                break;
            case SETTINGS:
                FlurryAgent.logEvent("com.kickon.settings");
                switchFragment(new SettingsFragment());
                break;
            case INVITE:
                inviteToApp();
                break;
        }
    }

    @Override
    public void onRightMenuItemClick(RightMenuGroups group, String kickonId, boolean isYour) {
        // The same args, carrying the kickon id, go to whichever fragment is picked.
        Bundle args = new Bundle();
        args.putString("object_id", kickonId);
        // For notifications, the user's own kickon opens its detail view, while someone else's
        // opens the kickons list with that id.
        if (group == RightMenuGroups.NOTIFICATIONS) {
            if (isYour) {
                switchFragment(KickonFragment.getInstance(KickonFragment.FragmentType.YOUR, args));
            } else {
                switchFragment(KickonsFragment.getInstance(args));
            }
        } else {
            // Every other group is mapped to a detail fragment type by getFragmentType.
            switchFragment(KickonFragment.getInstance(getFragmentType(group, isYour), args));
        }
    }

    /**
     * Maps a menu group to a detail view type. For example, PAST with isYour true gives PAST_YOUR
     * and with false gives PAST_ATTENDING, while isYour is ignored for the other groups.
     */
    private KickonFragment.FragmentType getFragmentType(RightMenuGroups group, boolean isYour) {
        KickonFragment.FragmentType type; switch (group) {
            case YOUR:
                type = KickonFragment.FragmentType.YOUR;
                break;
            case ATTENDED:
                type = KickonFragment.FragmentType.ATTENDING;
                break;
            case LIKED:
                type = KickonFragment.FragmentType.LIKED;
                break;
            case DISLIKED:
                type = KickonFragment.FragmentType.DISLIKED;
                break;
            case PAST:
                type = isYour? KickonFragment.FragmentType.PAST_YOUR: KickonFragment.FragmentType.PAST_ATTENDING;
                break;
            // NOTIFICATIONS never reaches this point because onRightMenuItemClick handles it
            // first, so landing here means an unmapped group.
            default: throw new RuntimeException("Not fragment type for group = " + group);
        }
        return type;
    }

    private void inviteToApp() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // The flag drops the share target from the task if the task is later reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, " ");
        share.putExtra(Intent.EXTRA_TEXT, "Check this out: " + "\n" +
                "www.app.example/download");

        // The chooser lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(share, "Share link!"));
    }

    public void ShowDialogPolicyNewKickOn(){
        PolicyDialog policyDialog = PolicyDialog.getInstance(new Bundle());
        policyDialog.show(getSupportFragmentManager(), PolicyDialog.class.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A failed connection is only logged, and the screen keeps working without location.
            Injector.LOCATION_MANAGER().connect(null);
        }catch(ConnectException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The disconnect pairs with the connect in onResume, so location is only held while the
        // screen is in the foreground.
        Injector.LOCATION_MANAGER().disconnect();
    }

    /**
     * The method name follows the event-bus convention for delivery on the main thread, and the
     * button id picks the action.
     */
    public void onEventMainThread(PolicyDialog.PolicyDialogButtonClickEvent event) {
        switch (event.buttonId) {
            case R.id.policy:
                showWebInfoDialog(getString(R.string.privacy_policy_title), "http://www.app.example/?page_id=61");
                break;
            case R.id.terms:
                showWebInfoDialog(getString(R.string.service_terms_title), "http://www.app.example/?page_id=61");
                break;
            case R.id.agree:
                 // Only agreeing moves on to kickon creation; the other two buttons just show
                 // information.
                 agree();
                break;
        }
    }

    private void agree() {
        startActivity(new Intent(this, NewKickonActivity.class));
    }

    /**
     * The dialog receives the title and the URL under the keys title and message.
     */
    private void showWebInfoDialog(String title, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        WebInfoDialog webInfoDialog = WebInfoDialog.getInstance(args);
        webInfoDialog.show(getSupportFragmentManager(), WebInfoDialog.class.getName());
    }

    public void onEventMainThread(ConfirmDialog.OnConfirmEvent event) {
        // The confirm event carries the id of the kickon to delete.
        deleteKickon(event.objectId);
    }

    private void deleteKickon(String kickonId) {
        getApiLoaderManager().load(new DeleteKickonRequest(kickonId), new LoadCompleteCallback<ObjectResponse<Void>>() {
            @Override
            public void onLoaded(ObjectResponse<Void> result) {
                // The right menu is refreshed only after the delete completes, so it no longer
                // lists the removed kickon.
                getNavigationMenu().refreshRightMenu();
            }
        });
    }
}
