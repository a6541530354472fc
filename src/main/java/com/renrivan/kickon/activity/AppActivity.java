package com.renrivan.kickon.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;
import com.renrivan.kickon.api.loader.ApiLoaderManager;
import com.renrivan.kickon.bl.data.object.ParseObjectSerializable;
import com.renrivan.kickon.toolbox.WindowUtils;
import com.renrivan.kickon.ui.Section;
import com.renrivan.kickon.ui.StartUp.Controllers.StartActivity;
import com.renrivan.kickon.ui.fragment.BaseKickOnFragment;
import com.renrivan.kickon.ui.fragment.KickOnActivity;
import com.renrivan.kickon.ui.navigation.NavigationBar;
import com.renrivan.kickon.ui.navigation.NavigationController;
import com.renrivan.kickon.ui.navigation.NavigationMenu;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Base of the app's screens. It owns the navigation bar, the progress dialog and an
 * ApiLoaderManager, swaps fragments in R.id.container, injects views on setContentView and
 * receives EventBus events while resumed.
 */
public abstract class AppActivity extends FragmentActivity implements NavigationController {

    protected NavigationBar navigationBar;
    private Dialog progressDialog;
    private ApiLoaderManager loaderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderManager = new ApiLoaderManager(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initNavigationBar();
    }

    /**
     * Runs in onCreate, before the subclass sets its content. Subclasses replace the bar with
     * their own kind (back, done, menu buttons).
     */
    protected void initNavigationBar() {
        if (getActionBar() != null) {
            navigationBar = new NavigationBar(this, R.layout.view_action_bar);
            navigationBar.initialize();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
    }

    @Override
    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    /**
     * No side menus here; SlidingMenuActivity supplies them.
     */
    @Override
    public NavigationMenu getNavigationMenu() {
        return null;
    }

    public ApiLoaderManager getApiLoaderManager() {
        return loaderManager;
    }

    public void switchFragment(Fragment fragment) {
        switchFragment(fragment, true);
    }

    /**
     * Replaces the content of R.id.container. The first fragment placed in an empty container
     * gets no back stack entry, so Back never leaves the container empty.
     */
    public void switchFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack && fragmentManager.findFragmentById(R.id.container) != null) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public <F extends BaseKickOnFragment> void navigateTo(Class<F> fragmentClass, Section section, Bundle arguments, boolean addToBackStack) {
        try {
            F fragment = fragmentClass.newInstance();
            if (arguments != null) {
                fragment.setArguments(arguments);
            }
            switchFragment(fragment, addToBackStack);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <A extends AppActivity> void navigateTo(Class<A> activityClass, boolean isFinish, Section section, Bundle arguments) {
        Intent intent = new Intent(this, activityClass);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    @Override
    public <B extends KickOnActivity> void navigateTo(Class<B> activityClass, HashMap hashMap, boolean isFinish, Section section) {
        Intent intent = new Intent(this, activityClass);
        if (hashMap != null) {
            Iterator iterator = hashMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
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
        if ("StartActivity".equals(name)) {
            return StartActivity.class;
        } else if ("MainActivity".equals(name)) {
            return MainActivity.class;
        }
        return null;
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
    public void exit() {
        finish();
    }

    /**
     * One non-cancelable dialog, built on first use and shared by every caller.
     */
    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = WindowUtils.buildProgressDialog(this);
        }
        // A window that can't show the dialog (activity finishing) is not an error for the caller.
        try {
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The onEventMainThread handlers of this class and its subclasses receive events only while
     * the screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        loaderManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        loaderManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loaderManager.onDestroy();
    }

    /**
     * EventBus refuses to register a class without an onEvent method, and several screens declare
     * none; this one is the base handler, which ShowMessageActivity overrides.
     */
    public void onEventMainThread(Integer event) {
    }
}
