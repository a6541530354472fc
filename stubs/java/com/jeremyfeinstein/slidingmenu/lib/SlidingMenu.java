// Stand-in for the SlidingMenu library (jfeinstein10), which no registry serves here: a small
// replacement that lays the menu layouts over the whole window and shows or hides them. Menus
// open only through showMenu/showSecondaryMenu (no swipe), and no shadow or fade is drawn.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_NONE = 2;

    public static final int SLIDING_WINDOW = 0;

    private int mode = LEFT;
    private int behindOffset;
    private View menu;
    private View secondaryMenu;

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * Puts this view over the activity's whole window, action bar included.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * In RIGHT mode the menu, the only one, sits on the right; the secondary menu serves
     * LEFT_RIGHT.
     */
    public void setMenu(int layoutRes) {
        menu = replace(menu, layoutRes, mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
    }

    public void setSecondaryMenu(int layoutRes) {
        secondaryMenu = replace(secondaryMenu, layoutRes, Gravity.RIGHT);
    }

    /**
     * The width of the content left visible beside an open menu; applies to menus set after it.
     */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setSecondaryShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void showMenu() {
        if (mode != RIGHT) {
            show(menu);
        }
    }

    public void showSecondaryMenu() {
        if (mode != LEFT) {
            show(mode == RIGHT ? menu : secondaryMenu);
        }
    }

    public void showContent() {
        show(null);
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public boolean isSecondaryMenuShowing() {
        View right = mode == RIGHT ? menu : secondaryMenu;
        return right != null && right.getVisibility() == VISIBLE;
    }

    private void show(View shown) {
        for (View view : new View[] {menu, secondaryMenu}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }

    private View replace(View old, int layoutRes, int gravity) {
        if (old != null) {
            removeView(old);
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        view.setVisibility(GONE);
        addView(view, menuLayoutParams(gravity));
        return view;
    }

    private LayoutParams menuLayoutParams(int gravity) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity);
        if (gravity == Gravity.LEFT) {
            params.rightMargin = behindOffset;
        } else {
            params.leftMargin = behindOffset;
        }
        return params;
    }
}
