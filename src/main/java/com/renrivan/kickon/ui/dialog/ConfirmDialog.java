/*
 * Shows a yes/no prompt whose title is built from the "title" argument; confirming posts an
 * OnConfirmEvent carrying the "object_id" argument on the default EventBus, then closes.
 * getInstance sets the arguments and a title-less style. onCreateView inflates the layout, binds
 * the views and points both buttons at onClick, which sends confirm to confirm() and any other
 * view to dismiss(). onDestroyView clears the bindings, so the view fields are only usable between
 * those two calls. Subclasses reuse the layout by overriding onViewCreated and confirm().
 */
package com.renrivan.kickon.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renrivan.kickon.R;

import de.greenrobot.event.EventBus;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

    @InjectView(R.id.title)
    protected TextView title;

    @InjectView(R.id.cancel)
    protected Button cancel;

    @InjectView(R.id.confirm)
    protected Button confirm;


    public static ConfirmDialog getInstance(Bundle args) {
        ConfirmDialog reportDialog = new ConfirmDialog();
        reportDialog.setArguments(args);
        reportDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return reportDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_confirm_delete_event, container, false);
        ButterKnife.inject(this, root);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the title view is bound; getArguments() is read without a
        // null check, so an instance built outside getInstance must override this method.
        title.setText(getString(R.string.confirm_delete_object, getArguments().getString("title")));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                confirm();
                break;
            case R.id.cancel:
            default:
                dismiss();
        }
    }

    public void confirm() {
        // A missing "object_id" key yields a null objectId in the event rather than an error.
        EventBus.getDefault().post(new OnConfirmEvent(getArguments().getString("object_id")));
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
     * Subscribers receive the object id that was passed in the arguments.
     */
    public static class OnConfirmEvent {

        public String objectId;

        public OnConfirmEvent(String objectId) {
            this.objectId = objectId;
        }
    }
}
