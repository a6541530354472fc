/*
 * Base for screens with a navigation bar and left and right slide-in menus. On creation it logs
 * the current Parse user out and ends the process if the user is flagged nonAllowLogin. The menu
 * is built when the options menu is created, and the bar's two buttons open the matching side
 * through onClick. Menu click events arrive on the main thread, go to the subclass's abstract
 * handlers and then close the menu. A back press closes an open menu before normal back handling.
 */
package com.renrivan.kickon.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.fragment.RightMenuFragment;
import com.renrivan.kickon.ui.fragment.LeftMenuFragment;
import com.renrivan.kickon.ui.navigation.LeftMenuItems;
import com.renrivan.kickon.ui.navigation.NavigationBar;
import com.renrivan.kickon.ui.navigation.NavigationMenu;
import com.parse.ParseUser;

public abstract class SlidingMenuActivity extends AppActivity implements View.OnClickListener {

    private NavigationMenu navigationMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The null check comes first so an absent flag never counts as set; a current user must
        // exist here.
        if (ParseUser.getCurrentUser().get("nonAllowLogin") != null && ParseUser.getCurrentUser().getBoolean("nonAllowLogin")) {
            ParseUser.logOut();
            // The whole app process ends right after logout, so the flagged user cannot continue
            // in any screen.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // navigationMenu is null until this runs, so onBackPressed and the bar button handlers
        // rely on the options menu having been created.
        initNavigationMenu();

        return true;
    }

    @Override
    protected void initNavigationBar() {
        navigationBar = new NavigationBar(this, R.layout.view_action_bar);
        navigationBar.initialize();
        navigationBar.setLeftActionButton(R.drawable.button_menu_orange, this);
        navigationBar.setRightActionButton(R.drawable.button_k_icon, this);
    }

    protected void initNavigationMenu() {
        navigationMenu = new NavigationMenu(this, NavigationMenu.Mode.LEFT_RIGHT);
        navigationMenu.initialize();
    }

    public NavigationMenu getNavigationMenu() {
        return navigationMenu;
    }

    @Override
    public void onBackPressed() {
        if (getNavigationMenu().isShowMenu()) {
            getNavigationMenu().hideMenu();
            return;
        }

        super.onBackPressed();
    }

    public void onEventMainThread(LeftMenuFragment.OnLeftMenuItemClickEvent event) {
        // The event's position is mapped to a LeftMenuItems value before it reaches the subclass.
        onLeftMenuItemClick(LeftMenuItems.fromIndex(event.position));
        navigationMenu.hideMenu();
    }

    public void onEventMainThread(RightMenuFragment.OnRightMenuItemClickEvent event) {
        onRightMenuItemClick(event.group, event.kickonId, event.isYour);
        navigationMenu.hideMenu();
    }

    @Override
    public void onClick(View v) {
        // Only the two button holder ids open a menu; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.action_left_holder:
                getNavigationMenu().showLeftMenu();
                break;

            case R.id.action_right_holder:
                getNavigationMenu().showRightMenu();
                break;
        }
    }

    public abstract void onLeftMenuItemClick(LeftMenuItems item);

    public abstract void onRightMenuItemClick(RightMenuGroups group, String kickonId, boolean isYour);
}
