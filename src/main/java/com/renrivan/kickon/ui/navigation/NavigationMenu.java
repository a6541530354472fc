/*
 * Wraps a SlidingMenu attached to a fragment activity and fills its left and right frames with
 * menu fragments according to a Mode. initialize must be called before any other method, because
 * it creates the menu object the rest use; it then applies the constructor's mode through setMode.
 * Show, hide and state queries delegate to the SlidingMenu, and opening the right menu also
 * refreshes its fragment.
 */
package com.renrivan.kickon.ui.navigation;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.flurry.android.FlurryAgent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.renrivan.kickon.R;
import com.renrivan.kickon.fragment.RightMenuFragment;
import com.renrivan.kickon.toolbox.ScreenUtils;
import com.renrivan.kickon.ui.fragment.LeftMenuFragment;

/**
 * Default navigation menu, present and configure mode, slide elements.
 *
 */
public class NavigationMenu {
    public enum Mode {
        LEFT, RIGHT, LEFT_RIGHT
    }
    /**
     * Null until initialize runs.
     */
    private SlidingMenu menu;
    private FragmentActivity activity;
    private Mode mode;

    public NavigationMenu(FragmentActivity activity) {
        this(activity, Mode.LEFT);
    }

    public NavigationMenu(FragmentActivity activity, Mode mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void initialize() {
        menu = new SlidingMenu(activity);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.menu_shadow_width);
        menu.setShadowWidthRes(R.dimen.menu_shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setSecondaryShadowDrawable(R.drawable.shadowright);
        // Width of content left visible beside an open menu: on a 1080-pixel screen, 1080 × 0.125
        // = 135 pixels.
        double behindOffset = ScreenUtils.getWidth(activity) * 0.125;
        menu.setBehindOffset((int)behindOffset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(activity, SlidingMenu.SLIDING_WINDOW);
        // With no mode, swiping is turned off and no menu layout or fragment is set.
        if( mode == null ) {
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }else{
            setMode(mode);
        }

    }

    /**
     * Replaces whatever fragment the container holds; commit is asynchronous, so the fragment is
     * not attached on return.
     */
    public void setMenu(int id, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(id, fragment).commit();
    }

    public void setLeftMenu(Fragment fragment) {
        setMenu(R.id.left_menu_frame, fragment);
    }

    public void setRightMenu(Fragment fragment) {
        setMenu(R.id.right_menu_frame, fragment);
    }

    /**
     * Each call creates fresh menu fragments, replacing any previously placed in the frames.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        switch (mode) {
            case LEFT:
                menu.setMode(SlidingMenu.LEFT);
                menu.setShadowDrawable(R.drawable.shadow);
                menu.setMenu(R.layout.menu_left_frame);
                setLeftMenu(new LeftMenuFragment());
                break;
            case RIGHT:
                menu.setMode(SlidingMenu.RIGHT);
                menu.setShadowDrawable(R.drawable.shadowright);
                // With a single side, the right menu is the primary one; a secondary menu is only
                // laid out in LEFT_RIGHT.
                menu.setMenu(R.layout.menu_right_frame);
                setRightMenu(new RightMenuFragment());
                break;
            case LEFT_RIGHT:
                menu.setMode(SlidingMenu.LEFT_RIGHT);
                menu.setSecondaryShadowDrawable(R.drawable.shadowright);
                menu.setShadowDrawable(R.drawable.shadow);
                menu.setMenu(R.layout.menu_left_frame);
                menu.setSecondaryMenu(R.layout.menu_right_frame);
                setLeftMenu(new LeftMenuFragment());
                setRightMenu(new RightMenuFragment());
                break;
        }
    }

    public void showLeftMenu() {
        if (mode != Mode.RIGHT) {
            menu.showMenu();
        }
    }

    /**
     * Skipped in LEFT mode; each opening refreshes the right fragment, then logs an analytics
     * event.
     */
    public void showRightMenu() {
        if (mode != Mode.LEFT) {
            menu.showSecondaryMenu();
            refreshRightMenu();
            FlurryAgent.logEvent("com.kickon.kmenu");
        }
    }

    public void hideMenu() {
        responsiveUiAction(new Runnable() {
            public void run() {
                menu.showContent();
            }
        });
    }

    /**
     * Posts to the calling thread's Looper, so the runnable runs about 50 milliseconds later,
     * after the current call returns.
     */
    private void responsiveUiAction(Runnable r) {
        new Handler().postDelayed(r, 50);
    }

    public boolean isShowRightMenu() {
        return menu.isSecondaryMenuShowing();
    }

    /**
     * True when either side is open.
     */
    public boolean isShowMenu() {
        return menu.isMenuShowing() || menu.isSecondaryMenuShowing();
    }

    /**
     * Margin touch mode lets an edge swipe open the menu; NONE in disableSwipeShow blocks it.
     */
    public void enableSwipeShow() {
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
    }

    public void disableSwipeShow() {
      menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    /**
     * Expects a RightMenuFragment already attached to right_menu_frame; the cast fails for another
     * fragment type.
     */
    public void refreshRightMenu() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RightMenuFragment rightMenuFragment = (RightMenuFragment) fm.findFragmentById(R.id.right_menu_frame);
        rightMenuFragment.refresh();
    }

}
