/*
 * Shows a titled two-item list and forwards the tapped choice to the Listener given at
 * construction. Each call to show builds a new dialog, so one instance can be shown many times.
 */
package com.renrivan.kickon.ui.Register.Controllers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks where a photo should come from: the camera or the gallery.
 */
public class PhotoOptionDialog {

    private static final String[] OPTIONS = {"Take a photo", "Choose from gallery"};

    private final Listener listener;

    public PhotoOptionDialog(Listener listener) {
        this.listener = listener;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Add photo")
                .setItems(OPTIONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped entry in OPTIONS: 0 means the camera,
                        // and any other index, only 1 here, means the gallery. Cancel calls
                        // neither method.
                        if (which == 0) {
                            listener.onCamera();
                        } else {
                            listener.onGallery();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public interface Listener {

        void onCamera();

        void onGallery();
    }
}
