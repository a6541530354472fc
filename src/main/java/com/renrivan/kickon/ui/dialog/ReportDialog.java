/*
 * Asks the user to confirm a report. The report button posts an OnReportEvent on the default
 * EventBus and closes the dialog, while cancel or any other view only closes it. The report button
 * keeps its label from the layout unless the "report_button_text" argument is present, in which
 * case that text replaces it.
 */
package com.renrivan.kickon.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrivan.kickon.R;

import de.greenrobot.event.EventBus;

public class ReportDialog extends DialogFragment implements View.OnClickListener {

    public static ReportDialog getInstance(Bundle args) {
        ReportDialog reportDialog = new ReportDialog();
        reportDialog.setArguments(args);
        reportDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return reportDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.report_dialog_layout, container, false);
        root.findViewById(R.id.cancel).setOnClickListener(this);
        TextView report = (TextView) root.findViewById(R.id.report);
        report.setOnClickListener(this);
        // Checking containsKey keeps the layout's label when the key is absent instead of setting
        // a null text; a key that is present with a null value still replaces the label.
        if (getArguments().containsKey("report_button_text")) {
            report.setText(getArguments().getString("report_button_text"));
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report:
                report();
                break;
            case R.id.cancel:
            default:
                dismiss();
        }
    }


    /**
     * The event is posted before the dialog closes, and this runs only from the report button's
     * click.
     */
    public void report() {
        EventBus.getDefault().post(new OnReportEvent());
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Carries no data, so the subscriber has to know from elsewhere what the report concerns.
     */
    public static class OnReportEvent {

    }
}
