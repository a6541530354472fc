/*
 * Adapts the generic swipe card screen to AttendeeModel kickers. It supplies an adapter using the
 * kicker card layout, a report dialog with kicker-specific button text, and an email intent
 * describing the kicker in the adapter's first position. It also shows an info dialog confirming
 * the report. The base SwipeCardFragment decides when each of these hooks is called.
 */
package com.renrivan.kickon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.KickersSwipeAdapter;
import com.renrivan.kickon.adapter.SwipeCardAdapter;
import com.renrivan.kickon.api.model.AttendeeModel;
import com.renrivan.kickon.api.model.UserModel;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.dialog.InfoDialog;
import com.renrivan.kickon.ui.dialog.ReportDialog;

import java.util.ArrayList;

public class KickersSwipeCardFragment extends SwipeCardFragment<AttendeeModel>
{
    @Override
    protected SwipeCardAdapter<AttendeeModel> createAdapter()
    {
        return new KickersSwipeAdapter(getActivity(), R.layout.kicker_swipe_card, new ArrayList<AttendeeModel>());
    }

    @Override
    protected void showReportDialog()
    {
        Bundle args = new Bundle();
        args.putString("report_button_text", getString(R.string.report_kicker_button_text));
        ReportDialog.getInstance(args).show(getActivity().getSupportFragmentManager(), ReportDialog.class.getName());
    }

    @Override
    @Nullable
    protected Intent createReportIntent()
    {
        // Returns null when there are no cards or when the first card has no user, so no report
        // can be built.
        Intent intent = null;
        if(!adapter.isEmpty() && adapter.getItem(0).getUser() != null)
        {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Kicker Reported");
            intent.putExtra(Intent.EXTRA_TEXT, createReportMessage(adapter.getItem(0).getUser()));
        }

        return intent;
    }

    private String createReportMessage(@NonNull UserModel user)
    {
        // The format arguments are the reported user's full name and username, then the current
        // user's full name and username, in that order.
        return getString(R.string.report_kicker_message, user.getFullName(), user.getUserName(),
                _User.getUser().getFullName(), _User.getUser().getUserName());
    }

    @Override
    protected void showInfoDialog()
    {
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.report_kicker_confirmation_title));
        args.putString("message", getString(R.string.report_kicker_confirmation_message));
        InfoDialog infoDialog = InfoDialog.getInstance(args);
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state, instead of throwing; the trade-off is that the dialog may not be restored.
        getActivity().getSupportFragmentManager().beginTransaction().add(infoDialog, InfoDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }
}
