/*
 * Declares what screens offer to shared UI code: full-screen toggling, a progress indicator, the
 * menu and bar objects, resolving a class by name, navigation and exit.
 */
package com.renrivan.kickon.ui.navigation;

import android.os.Bundle;

import com.renrivan.kickon.activity.AppActivity;
import com.renrivan.kickon.ui.Section;
import com.renrivan.kickon.ui.fragment.BaseKickOnFragment;
import com.renrivan.kickon.ui.fragment.KickOnActivity;

import java.util.HashMap;

public interface NavigationController {
    static final String STARTACTIVITYNAME = "StartActivity";
    static final String MAINACTIVITYNAME = "MainActivity";
    static final String NEXTACTIONNAME = "next";
    static final String RETURNACTIONNAME = "return";

    public void enterFullScreenMode();
    public void exitFullScreenMode();
    public void showProgress();
    public void hideProgress();
    public NavigationMenu getNavigationMenu();
    /**
     * The navigateTo overloads differ by target: an AppActivity subclass with extras, a
     * KickOnActivity subclass with a raw map of forms, or a fragment with a back-stack choice.
     */
    public <A extends AppActivity> void navigateTo(Class<A> activity, boolean finishCurrent, Section section, Bundle extras);
    public <B extends KickOnActivity> void navigateTo(Class<B> activity, HashMap forms, boolean finishCurrent, Section section);
    public NavigationBar getNavigationBar();
    public <F extends BaseKickOnFragment> void navigateTo (Class<F> fragment, Section section, Bundle extras, boolean addToBackStack);
    public Class getClassFromName(String className);
    public void exit();


}
