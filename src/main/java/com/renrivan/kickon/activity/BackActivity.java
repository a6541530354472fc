/*
 * Installs a back-style navigation bar, inflated from the shared action bar layout, but only when
 * the window has an action bar; subclasses inherit this setup.
 */
package com.renrivan.kickon.activity;

import android.app.ActionBar;

import com.renrivan.kickon.R;
import com.renrivan.kickon.ui.navigation.BackNavigationBar;

public class BackActivity extends AppActivity {

    @Override
    protected void initNavigationBar() {
        ActionBar actionBar = getActionBar();
        // Without an action bar no navigation bar is created, so navigationBar keeps whatever
        // value it had before.
        if (actionBar != null) {
            navigationBar = new BackNavigationBar(this, R.layout.view_action_bar);
            navigationBar.initialize();
        }
    }
}
