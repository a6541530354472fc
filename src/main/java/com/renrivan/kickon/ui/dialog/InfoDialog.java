/*
 * Shows a title-less dialog whose title and message come from the "title" and "message" arguments,
 * set once when the view is inflated. onCreateView reads getArguments() without a null check, so
 * instances need arguments set, as getInstance does. A missing key gives a null text rather than
 * an error.
 */
package com.renrivan.kickon.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.kickon.R;

public class InfoDialog extends DialogFragment {

    public static InfoDialog getInstance(Bundle args) {
        InfoDialog infoDialog = new InfoDialog();
        infoDialog.setArguments(args);
        infoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return infoDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.info_dialog_layout, container, false);
        TextView message = (TextView) root.findViewById(R.id.message);
        message.setText(getArguments().getString("message"));
        TextView title = (TextView) root.findViewById(R.id.title);
        title.setText(getArguments().getString("title"));
        return root;
    }
}
