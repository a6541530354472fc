/*
 * Adds a Done label on the right of the back bar; a tap on it reaches the activity only through
 * the nested callback interface.
 */
package com.renrivan.kickon.ui.navigation;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renrivan.kickon.R;

/**
 * Present Done on right action bar.
 *
 */
public class DoneNavigationBar extends BackNavigationBar {
    public DoneNavigationBar(Activity activity, int layoutResourceId) {
        super(activity, layoutResourceId);
    }

    public void initialize() {
        super.initialize();
        setLeftActionButton(R.drawable.icon_arrow_orange_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // This label is built in code and placed by setRightAction, which clears the right holder,
        // so it replaces the right image instead of sitting beside it.
        TextView tvSave = new TextView(activity);
        tvSave.setText(activity.getResources().getString(R.string.right_menu_mode_done));
        tvSave.setTextColor(activity.getResources().getColor(R.color.menu_selector));
        tvSave.setTextSize(22);
        setRightAction(tvSave, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activities that do not implement OnDoneClickListener get no callback, and the
                // tap is ignored.
                if (activity instanceof OnDoneClickListener) {
                    ((OnDoneClickListener)activity).onDoneClick();
                }
            }
        });
    }

    /**
     * Interface for parent activities that need callback when done clicked.
     */
    public interface OnDoneClickListener {
        void onDoneClick();
    }
}
