/*
 * Offers agree and disagree buttons plus policy and terms links, reporting clicks by posting a
 * PolicyDialogButtonClickEvent with the clicked view's id on the default EventBus. Agree posts and
 * then closes. Policy and terms post but leave the dialog open, so they can be used repeatedly.
 * Disagree, or any other view, only closes and posts nothing.
 */
package com.renrivan.kickon.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrivan.kickon.R;

import de.greenrobot.event.EventBus;

public class PolicyDialog extends DialogFragment implements View.OnClickListener {

    public static PolicyDialog getInstance(Bundle args) {
        PolicyDialog reportDialog = new PolicyDialog();
        reportDialog.setArguments(args);
        reportDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return reportDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.policy_dialog, container, false);
        root.findViewById(R.id.agree).setOnClickListener(this);
        root.findViewById(R.id.disagree).setOnClickListener(this);
        root.findViewById(R.id.policy).setOnClickListener(this);
        root.findViewById(R.id.terms).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree:
                EventBus.getDefault().post(new PolicyDialogButtonClickEvent(v.getId()));
                dismiss();
                break;
            case R.id.policy:
            case R.id.terms:
                EventBus.getDefault().post(new PolicyDialogButtonClickEvent(v.getId()));
                break;
            // Disagree ends up here, so a subscriber never receives an event for it; only the
            // dialog closing marks the choice.
            default:
                dismiss();
        }
    }

    /**
     * buttonId is one of R.id.agree, R.id.policy or R.id.terms, so a subscriber compares it
     * against those ids to tell the cases apart.
     */
    public static class PolicyDialogButtonClickEvent{

        public PolicyDialogButtonClickEvent(int buttonId){
            this.buttonId = buttonId;
        }

        public int buttonId;
    }
}
