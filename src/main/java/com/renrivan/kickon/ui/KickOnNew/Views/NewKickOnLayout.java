package com.renrivan.kickon.ui.KickOnNew.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.ui.KickOnNew.Controllers.NewKickOnFragment;

/**
 * Frame of the creation wizard. It is a vertical LinearLayout: the pages come from its layout and
 * initialize appends the controls below them. The controls only send codes in Message.arg1 to the
 * parent handler; the fragment does the work.
 */
public class NewKickOnLayout extends LinearLayout {

    private static final String MESSENGER_PACKAGE = "com.facebook.orca";

    private Handler parentHandler;
    private Event event;

    private FrameLayout creationControl;
    private LinearLayout saveBar;
    private LinearLayout inviteBar;
    private ProgressBar progressBar;

    public NewKickOnLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NewKickOnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setParentHandler(Handler parentHandler) {
        this.parentHandler = parentHandler;
    }

    /**
     * An event means edit mode: the page-0 button then sends UPDATE_EVENT instead of SAVE_EVENT.
     * Must be called before initialize.
     */
    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Builds the controls. The page-0 bar and the invite bar share one place; onPageSelected shows
     * one of them.
     */
    public void initialize() {
        saveBar = createBar();
        if (event == null) {
            addButton(saveBar, "Create KickOn", sending(NewKickOnFragment.SAVE_EVENT));
        } else {
            addButton(saveBar, "Save KickOn", sending(NewKickOnFragment.UPDATE_EVENT));
        }

        inviteBar = createBar();
        addButton(inviteBar, "Invite", sending(NewKickOnFragment.CREATION_WIZARD_PUSH_NOTIFICATION));
        addButton(inviteBar, "SMS", sending(NewKickOnFragment.SEND_PRIVATE_SMS));
        addButton(inviteBar, "Messenger", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without Messenger the fragment offers to install it.
                boolean installed = getContext().getPackageManager().getLaunchIntentForPackage(MESSENGER_PACKAGE) != null;
                sendMessageToParentHandler(installed ? NewKickOnFragment.SEND_PRIVATE_MESSAGE
                        : NewKickOnFragment.SHOW_FACEBOOK_INVITE_DIALOG);
            }
        });

        progressBar = new ProgressBar(getContext());

        creationControl = new FrameLayout(getContext());
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        creationControl.addView(saveBar, barParams);
        creationControl.addView(inviteBar, new FrameLayout.LayoutParams(barParams));
        creationControl.addView(progressBar, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(creationControl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setState(NewKickOnFragment.WIZARD_PAGE_1_STATE);
    }

    /**
     * WORKING_STATE hides both bars behind a progress bar, so nothing can be sent twice;
     * WIZARD_PAGE_1_STATE and WIZARD_PAGE_2_STATE show the bar of page 0 or page 1.
     */
    public void setState(int state) {
        boolean working = state == NewKickOnFragment.WORKING_STATE;
        progressBar.setVisibility(working ? View.VISIBLE : View.GONE);
        saveBar.setVisibility(state == NewKickOnFragment.WIZARD_PAGE_1_STATE ? View.VISIBLE : View.INVISIBLE);
        inviteBar.setVisibility(state == NewKickOnFragment.WIZARD_PAGE_2_STATE ? View.VISIBLE : View.INVISIBLE);
    }

    public void setVisibility_creationControl(int visibility) {
        creationControl.setVisibility(visibility);
    }

    public void setVisibility_saveBar(int visibility) {
        saveBar.setVisibility(visibility);
    }

    public void setVisibility_inviteBar(int visibility) {
        inviteBar.setVisibility(visibility);
    }

    private LinearLayout createBar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        return bar;
    }

    private void addButton(LinearLayout bar, String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private OnClickListener sending(final int code) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageToParentHandler(code);
            }
        };
    }

    private void sendMessageToParentHandler(int code) {
        if (parentHandler == null) return;
        Message message = new Message();
        message.arg1 = code;
        parentHandler.sendMessage(message);
    }
}
