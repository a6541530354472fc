/*
 * Configures the shared bar for screens with back navigation: tapping the left holder calls the
 * activity's back handling, and the right image is hidden.
 */
package com.renrivan.kickon.ui.navigation;

import android.app.Activity;
import android.view.View;

import com.renrivan.kickon.R;

/**
 * Present Back navigation bar on left navigation bar.
 *
 */
public class BackNavigationBar extends NavigationBar {
    public BackNavigationBar(Activity activity, int layoutResourceId) {
        super(activity, layoutResourceId);
    }

    public void initialize() {
        // Must run first so the holders and images are injected.
        super.initialize();
        setLeftActionButton(R.drawable.icon_arrow_orange_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        goneRightButton();
    }
}
