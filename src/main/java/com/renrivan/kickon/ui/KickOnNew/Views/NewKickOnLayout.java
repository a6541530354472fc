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
    private LinearLayout relativeLayoutStep1_Bottom;
    private LinearLayout relativeLayoutInvite;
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
        relativeLayoutStep1_Bottom = createBar();
        if (event == null) {
            addButton(relativeLayoutStep1_Bottom, "Create KickOn", sending(NewKickOnFragment.SAVE_EVENT));
        } else {
            addButton(relativeLayoutStep1_Bottom, "Save KickOn", sending(NewKickOnFragment.UPDATE_EVENT));
        }

        relativeLayoutInvite = createBar();
        addButton(relativeLayoutInvite, "Invite", sending(NewKickOnFragment.CREATION_WIZARD_PUSH_NOTIFICATION));
        addButton(relativeLayoutInvite, "SMS", sending(NewKickOnFragment.SEND_PRIVATE_SMS));
        addButton(relativeLayoutInvite, "Messenger", new OnClickListener() {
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
        creationControl.addView(relativeLayoutStep1_Bottom, barParams);
        creationControl.addView(relativeLayoutInvite, new FrameLayout.LayoutParams(barParams));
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
        relativeLayoutStep1_Bottom.setVisibility(state == NewKickOnFragment.WIZARD_PAGE_1_STATE ? View.VISIBLE : View.INVISIBLE);
        relativeLayoutInvite.setVisibility(state == NewKickOnFragment.WIZARD_PAGE_2_STATE ? View.VISIBLE : View.INVISIBLE);
    }

    public void setVisibility_creationControl(int visibility) {
        creationControl.setVisibility(visibility);
    }

    public void setVisibility_relativeLayoutStep1_Bottom(int visibility) {
        relativeLayoutStep1_Bottom.setVisibility(visibility);
    }

    public void setVisibility_relativeLayoutInvite(int visibility) {
        relativeLayoutInvite.setVisibility(visibility);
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
