/*
 * Gives fragments a link to their hosting activity as a NavigationController, held from onAttach
 * until onDetach, along with helpers built on it. When the activity is not a NavigationController,
 * the cast failure is logged and the controller stays null, so callers of getNavigationController
 * must check for null, as setTitle does. applyStyles runs at the end of every onAttach and is a
 * hook for subclasses to fill in.
 */
package com.renrivan.kickon.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;

import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.ui.navigation.NavigationBar;
import com.renrivan.kickon.ui.navigation.NavigationController;

public abstract class BaseKickOnFragment extends Fragment {

    private NavigationController navigationController;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            navigationController = (NavigationController) activity;
        } catch (ClassCastException cce) {
            // The Activity does not implement the NavigationController interface so we can't use it!
            Logger.logError("The activity is not an instance of a NavigationController", cce);
        }
        applyStyles();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field stops the fragment from holding the activity after it is detached.
        navigationController = null;
    }

    public boolean onBackPressed(){
        return false;
    }

    public NavigationController getNavigationController() {
        return navigationController;
    }

    public void refresh(Bundle arguments) {
        setArguments(arguments);
    }

    public void applyStyles() {

    }

    /**
     * Runs the runnable once after whenTimeMillis: the timer's interval equals its length, so
     * onTick does nothing and onFinish calls the runnable. For example, 500 gives a single call
     * after about half a second. The timer is not kept, so it cannot be cancelled and still fires
     * after the fragment has been detached.
     */
    public void runDelayed(final Runnable runnable, long whenTimeMillis) {
        new CountDownTimer(whenTimeMillis, whenTimeMillis) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                runnable.run();
            }
        }.start();
    }

    /**
     * Does nothing when there is no controller or the controller has no navigation bar.
     */
    public void setTitle(String title) {
        if (navigationController != null) {
            NavigationBar navigationBar = getNavigationController().getNavigationBar();
            if (navigationBar != null) {
                navigationBar.setActionTitle(title);
            }
        }
    }
}
