/*
 * Hosts a ScanKicketFragment in the shared app_activity layout, with back navigation inherited
 * from BackActivity.
 */
package com.renrivan.kickon.activity;

import android.os.Bundle;

import com.renrivan.kickon.R;
import com.renrivan.kickon.ui.fragment.ScanKicketFragment;

public class ScanKicketActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_activity);
        switchFragment(new ScanKicketFragment());
    }
}
