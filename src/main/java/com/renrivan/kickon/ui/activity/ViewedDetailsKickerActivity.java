/*
 * Profile screen with no navigation bar, whose back press just finishes the activity.
 */
package com.renrivan.kickon.ui.activity;

import com.renrivan.kickon.ui.ProfileShow.Controllers.ProfileActivity;

public class ViewedDetailsKickerActivity extends ProfileActivity {


    @Override
    protected void setNavigationBar(){
        //None
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
