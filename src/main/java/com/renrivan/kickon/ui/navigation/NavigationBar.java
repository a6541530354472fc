/*
 * Owns the custom action bar view of an activity: initialize inflates the given layout, injects
 * its holders, image and title views, and installs the layout as the action bar's only content.
 * Later setters change the left and right areas, whose click listeners sit on the holders, and the
 * title. They need initialize to have run first, since the view fields stay null until then.
 */
package com.renrivan.kickon.ui.navigation;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renrivan.kickon.R;

/**
 * Default class to present navigation action bar. Navigation bar is wide part on top of the screen.
 *
 */
public class NavigationBar {
    @InjectView(R.id.action_left_holder)
    public ViewGroup leftHolder;
    @InjectView(R.id.action_right_holder)
    public ViewGroup rightHolder;
    @InjectView(R.id.action_left)
    public ImageView actionLeft;
    @InjectView(R.id.action_right)
    public ImageView actionRight;
    @InjectView(R.id.action_title)
    public TextView actionTitle;

    /**
     * Protected so subclasses can reach the activity from their click listeners.
     */
    protected Activity activity;
    private int layoutResourceId;

    public NavigationBar(Activity activity, int layoutResourceId) {
        this.activity = activity;
        this.layoutResourceId = layoutResourceId;
    }

    public void initialize() {
        View baseView = View.inflate(activity, layoutResourceId, null);
        ButterKnife.inject(this, baseView);
        final ActionBar bar = activity.getActionBar();
        bar.setDisplayShowHomeEnabled(false);
        // The home icon and built-in title are turned off so only the custom view shows.
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setCustomView(baseView);
        bar.show();
    }

    /**
     * Removes every child, including the injected image, so the given view becomes the only
     * content.
     */
    public void setLeftAction(View action, View.OnClickListener listener) {
        leftHolder.removeAllViews();
        leftHolder.addView(action);
        leftHolder.setOnClickListener(listener);
    }

    public void setRightAction(View action, View.OnClickListener listener) {
        rightHolder.removeAllViews();
        rightHolder.addView(action);
        rightHolder.setOnClickListener(listener);
    }

    /**
     * Keeps the injected image; 0 leaves its current drawable in place while still changing the
     * listener.
     */
    public void setLeftActionButton(int actionResId, View.OnClickListener listener) {
        leftHolder.setOnClickListener(listener);
        if (actionResId != 0) {
            actionLeft.setImageResource(actionResId);
        }
    }

    public void setRightActionButton(int actionResId, View.OnClickListener listener) {
        rightHolder.setOnClickListener(listener);
        if (actionResId != 0) {
            actionRight.setImageResource(actionResId);
        }
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle.setText(actionTitle);
    }

    public void show() {
        final ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.show();
        }
    }

    /**
     * Clears tabs only; the bar stays visible.
     */
    public void remove() {
        final ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.removeAllTabs();
        }
    }

    public void hide() {
        final ActionBar bar = activity.getActionBar();
        if (bar != null) {
            activity.getActionBar().hide();
        }
    }

    /**
     * GONE frees the image's space, but the holder keeps its click listener.
     */
    public void goneRightButton() {
        actionRight.setVisibility(View.GONE);
    }

    public void showRightButton() {
        actionRight.setVisibility(View.VISIBLE);
    }
}
