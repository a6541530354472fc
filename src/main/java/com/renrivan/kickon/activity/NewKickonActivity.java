package com.renrivan.kickon.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.R;
import com.renrivan.kickon.ui.KickOnNew.Controllers.NewKickOnFragment;

/**
 * Hosts the kickon creation wizard. NewKickOnFragment opens the invite screen from this activity
 * (request Consts.RequestCodes.INVITE_FRIENDS) once the kickon is saved; invites sent there end the creation.
 */
public class NewKickonActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity);

        if (savedInstanceState == null) {
            switchFragment(new NewKickOnFragment(), false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Consts.RequestCodes.INVITE_FRIENDS && resultCode == RESULT_OK) {
            finish();
        }
    }
}
