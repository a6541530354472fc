/*
 * Reuses the ConfirmDialog layout to ask the user to turn on location; the title and confirm label
 * come from string resources, and confirm opens the system location settings instead of posting an
 * event.
 */
package com.renrivan.kickon.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.renrivan.kickon.R;

public class LocationAvailableDialog extends ConfirmDialog implements View.OnClickListener {

    /**
     * No arguments are set, which works because both base methods that read them are overridden
     * here.
     */
    public static LocationAvailableDialog getInstance() {
        LocationAvailableDialog dialog = new LocationAvailableDialog();
        dialog.setStyle(LocationAvailableDialog.STYLE_NO_TITLE, 0);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        title.setText(R.string.location_available_dialog_title);
        confirm.setText(R.string.turn_on);
    }

    @Override
    public void confirm() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        dismiss();
    }
}
