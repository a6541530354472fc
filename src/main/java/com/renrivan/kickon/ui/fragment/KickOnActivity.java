/*
 * Base activity that hosts one BaseKickOnFragment at a time in the container given by
 * getContainerId and serves as its NavigationController, handling fragment swaps, activity
 * launches, the navigation bar and side menus, and one shared progress dialog. onCreate reads
 * optional "return" and "next" class names from the launching intent, fixes portrait orientation
 * and builds the bar when an action bar exists. Lifecycle callbacks come in pairs: onStart and
 * onStop connect and disconnect the location manager and the Flurry session, and onResume and
 * onPause register and unregister with EventBus. EventBus delivers the events that delete a kickon
 * or answer the policy dialog. Activity results are also passed on to the current fragment.
 */
package com.renrivan.kickon.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.Injector;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.AppActivity;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.api.loader.ApiLoaderManager;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.request.DeleteKickonRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.bl.data.object.ParseObjectSerializable;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.toolbox.WindowUtils;
import com.renrivan.kickon.ui.KickOnNew.Controllers.NewKickOnFragment;
import com.renrivan.kickon.ui.Section;
import com.renrivan.kickon.ui.StartUp.Controllers.StartActivity;
import com.renrivan.kickon.ui.dialog.ConfirmDialog;
import com.renrivan.kickon.ui.dialog.PolicyDialog;
import com.renrivan.kickon.ui.dialog.WebInfoDialog;
import com.renrivan.kickon.ui.navigation.NavigationBar;
import com.renrivan.kickon.ui.navigation.NavigationController;
import com.renrivan.kickon.ui.navigation.NavigationMenu;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

public abstract class KickOnActivity extends FragmentActivity implements NavigationController {

    private static final String TAG = "KickonActivity";

    /**
     * Set by the fragment navigateTo and set to null after default back handling; it receives
     * forwarded activity results and back presses.
     */
    protected BaseKickOnFragment currentFragment;
    protected Section currentSection;
    /**
     * Resolved by getClassFromName from intent extras; null when the extra is missing or the name
     * is not recognised.
     */
    protected Class returnActionClass = null;
    protected Class nextActionClass = null;
    protected NavigationBar navigationBar;
    private NavigationMenu navigationMenu;
    private Dialog progressDialog;
    private ApiLoaderManager loaderManager;

    /**
     * Subclasses return the id of the view in which navigateTo places fragments.
     */
    protected abstract int getContainerId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderManager = new ApiLoaderManager(this);

        // getExtras returns null when the intent has no extras; getString then throws, the
        // exception is caught, and both classes stay null.
        Bundle bundle = getIntent().getExtras();
        try {
            returnActionClass = getClassFromName(bundle.getString("return"));
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        try {
            nextActionClass = getClassFromName(bundle.getString("next"));
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The navigation bar is built only when the window has an action bar; otherwise
        // navigationBar stays null.
        if (getActionBar() != null) {
            initializeNavigationBar();
        }
    }

    /**
     * Reuses an existing bar and initializes it again. Its buttons open the left and right menus,
     * which needs initializeNavigationMenu to have run first, because getNavigationMenu returns
     * null until then.
     */
    public void initializeNavigationBar() {
        if (navigationBar == null) {
            navigationBar = new NavigationBar(this, R.layout.view_action_bar);
        }

        navigationBar.initialize();
        navigationBar.setLeftActionButton(R.drawable.button_menu_orange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationMenu().showLeftMenu();
            }
        });


        navigationBar.setRightActionButton(R.drawable.button_k_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationMenu().showRightMenu();
            }
        });
    }

    public void initializeNavigationMenu(NavigationMenu.Mode mode) {
        // Each call builds a new menu and drops the previous one.
        navigationMenu = new NavigationMenu(this, mode);

        navigationMenu.initialize();

        determineMenuAvailabilityOnNavigate(currentFragment);
    }

    public boolean isshowRightMenu() {
        return navigationMenu.isShowRightMenu();
    }


    @Override
    public void enterFullScreenMode() {
        navigationBar.hide();
    }

    @Override
    public void exitFullScreenMode() {
        navigationBar.show();
    }

    @Override
    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    @Override
    public NavigationMenu getNavigationMenu() {
        return navigationMenu;
    }

    @Override
    public <F extends BaseKickOnFragment> void navigateTo(Class<F> _class, Section section, Bundle arguments, boolean addToBackStack) {
        if (currentFragment != null) {
            Logger.logMessage("current Fragment: " + currentFragment.getClass().getName() + " -Fragment class: " + _class.getName());
        } else {
            Logger.logMessage("current Fragment : null ");
        }


        try {
            currentFragment = _class.newInstance();
            if (arguments != null) {
                Logger.logMessage("navigateTo arguments != null");
                currentFragment.setArguments(arguments);
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(getContainerId(), currentFragment);

            if (addToBackStack) {
                fragmentTransaction.addToBackStack(currentFragment.getClass().getName());
            }

            fragmentTransaction.commitAllowingStateLoss();
            Logger.logMessage("navigateTo arguments try end ");
            Logger.logMessage("addToStack : ");

        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <A extends AppActivity> void navigateTo(Class<A> _class, boolean isFinish, Section section, Bundle arguments) {
        Intent intent = new Intent(this, _class);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    @Override
    public <A extends KickOnActivity> void navigateTo(Class<A> _class, HashMap hashMap, boolean isFinish, Section section) {
        Intent intent = new Intent(this, _class);
        if (hashMap != null) {
            Iterator myVeryOwnIterator = hashMap.keySet().iterator();
            while (myVeryOwnIterator.hasNext()) {
                String key = (String) myVeryOwnIterator.next();
                ParseObjectSerializable value = (ParseObjectSerializable) hashMap.get(key);
                intent.putExtra(key, value);
            }

        }
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }


    @Override
    public Class getClassFromName(String name) {
        Class c = null;
        if (name != null) {
            if (name.equals("StartActivity")) {
                c = StartActivity.class;
            } else if (name.equals("MainActivity")) {
                c = MainActivity.class;
            }

        }
        return c;
    }


    @Override
    public void exit() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showProgress() {
        showProgress(false);
    }

    /**
     * The dialog is built once and reused; cancelability is set on every show, and any exception
     * from showing is swallowed.
     */
    public void showProgress(boolean isCancelable) {
        if (progressDialog == null) {
            progressDialog = WindowUtils.buildProgressDialog(this);
        }
        try{
            progressDialog.setCancelable(isCancelable);
            progressDialog.show();
        }catch (Exception ex){

        }

    }

    @Override
    public void hideProgress() {
        // Does nothing if progress was never shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        Logger.logMessage("onBackPressed");
        // The fragment gets the first chance and returns true when it handled the press. Otherwise
        // the default back runs and currentFragment becomes null, even if an earlier fragment is
        // now visible.
        if (currentFragment == null
                || !currentFragment.onBackPressed()) {
            super.onBackPressed();
            currentFragment = null;
        }
    }

    public BaseKickOnFragment getCurrentFragment() {
        return currentFragment;
    }

    private void determineMenuAvailabilityOnNavigate(Fragment fragment) {
    }


    @Override
    public void onStart() {
        super.onStart();
        /* Connect for the location manager */
        try {
            // A location failure is reported to Crashlytics and the log but does not stop the
            // activity from starting.
            Injector.LOCATION_MANAGER().connect(null);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Log.e(TAG, "Error determining location:", ex);
        }

        // The Flurry session uses the key from string resources and is ended in onStop.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_application_key));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so the onEventMainThread handlers run for the foreground
        // activity only.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        /* Disconnect from the location manager */
        try {
            Injector.LOCATION_MANAGER().disconnect();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Log.e(TAG, "Error determining location:", ex);
        }

        /* End Flurry session */
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        loaderManager.destroy();
    }

    public ApiLoaderManager getApiLoaderManager() {
        return loaderManager;
    }

    public void onEventMainThread(ConfirmDialog.OnConfirmEvent event) {
        // The confirm event carries the id of the kickon to delete.
        deleteKickon(event.objectId);
    }

    private void deleteKickon(String kinnectionId) {
        loaderManager.load(new DeleteKickonRequest(kinnectionId), new LoadCompleteCallback<ObjectResponse<Void>>() {
            @Override
            public void onLoaded(ObjectResponse<Void> result) {
                // The right menu is reloaded once the delete request has finished.
                KickOnActivity.this.getNavigationMenu().refreshRightMenu();
            }
        });
    }

    public void onEventMainThread(PolicyDialog.PolicyDialogButtonClickEvent event) {
        // Button ids come from the policy dialog: the two link buttons open a web dialog with
        // their own title, and agree moves on to creating a kickon.
        switch (event.buttonId) {
            case R.id.policy:
                showWebInfoDialog(getString(R.string.privacy_policy_title), "http://www.app-site.example/?page_id=61");
                break;
            case R.id.terms:
                showWebInfoDialog(getString(R.string.service_terms_title), "http://www.app-site.example/?page_id=61");
                break;
            case R.id.agree:
                agree();
                break;
        }
    }

    private void agree() {
        // Uses R.id.container directly, not getContainerId, and leaves currentFragment unchanged,
        // so back presses and activity results are not routed to this fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new NewKickOnFragment())
                .addToBackStack(NewKickOnFragment.class.getName())
                .commit();
    }

    private void showWebInfoDialog(String title, String url) {
        Bundle args = new Bundle();
        args.putString("title", title);
        // The page address is passed to the dialog under the "message" key.
        args.putString("message", url);
        WebInfoDialog webInfoDialog = WebInfoDialog.getInstance(args);
        webInfoDialog.show(getSupportFragmentManager(), WebInfoDialog.class.getName());
    }


}
