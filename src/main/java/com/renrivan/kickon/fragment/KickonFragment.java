/*
 * Serves as the base for screens showing one kickon. It loads the event named by the "object_id"
 * argument, binds it to a KickonHolder and puts its name in the navigation bar. Reporting is a
 * chain: the report button opens ReportDialog, EventBus delivers its event, and an email chooser
 * starts with SEND_REPORT, whose result shows an info dialog. A holder's DetailsClickEvent loads
 * fuller details into that same holder. EventBus registration runs between onResume and onPause,
 * so both handlers fire only while the screen is resumed.
 */
package com.renrivan.kickon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.AppActivity;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.adapter.holder.KickonHolder;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.model.EventModel;
import com.renrivan.kickon.api.request.LoadDetailsKickonRequest;
import com.renrivan.kickon.api.request.LoadKickonRequest;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.dialog.InfoDialog;
import com.renrivan.kickon.ui.dialog.ReportDialog;

import de.greenrobot.event.EventBus;

public abstract class KickonFragment extends LoaderFragment implements View.OnClickListener
{
    protected KickonHolder kickonHolder;
    /**
     * Stays null until the first load succeeds. It is kept across view recreation, so
     * onViewCreated rebinds without fetching again.
     */
    protected EventModel kickonModel;

    public static Fragment getInstance(FragmentType fragmentType, Bundle params)
    {
        Fragment fragment = FragmentFactory.create(fragmentType);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        kickonHolder = new KickonHolder(view);
        kickonHolder.setClickListeners(this);

        // Only the first view creation fetches and blanks the title. Both branches cast the host
        // to MainActivity, so subclasses must be hosted there.
        if(kickonModel == null){
            loadKickon();
            ((MainActivity)getActivity()).getNavigationBar().setActionTitle("");
        }else
        {
            onKickonLoaded(kickonModel);
        }
    }

    protected void loadKickon()
    {
        String kickonId = getArguments().getString("object_id");
        // A missing or empty id gets a toast and backs out without sending any request.
        if(TextUtils.isEmpty(kickonId))
        {
            Toast.makeText(getActivity(), "Kickon id is empty", Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
        }else{
            // The content stays hidden and the activity progress shows until a non-null event
            // arrives.
            kickonHolder.getView().setVisibility(View.GONE);
            ((AppActivity)getActivity()).showProgress();

            getFragmentLoaderManager().load(new LoadKickonRequest(kickonId), new LoadCompleteCallback<EventModel>() {
                @Override
                public void onLoaded(EventModel result) {
                    onKickonLoaded(result);
                }
            });
        }
    }

    protected void onKickonLoaded(EventModel eventModel)
    {
        // A null result leaves the content hidden and the progress showing until onPause hides the
        // progress.
        if(eventModel != null)
        {
            kickonHolder.getView().setVisibility(View.VISIBLE);
            ((AppActivity)getActivity()).hideProgress();
            kickonModel = eventModel;
            kickonHolder.setObject(eventModel);
            ((MainActivity)getActivity()).getNavigationBar().setActionTitle(eventModel.getName());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registration here and unregistration in onPause bound event delivery to the resumed
        // state.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause()
    {
        super.onPause();
        ((AppActivity)getActivity()).hideProgress();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the report button is handled here; subclasses call super before handling their own
        // ids.
        if(v.getId() == R.id.report)
        {
            Bundle args = new Bundle();
            args.putString("report_button_text", getString(R.string.report_kickon_button_text));
            ReportDialog.getInstance(args).show(getActivity().getSupportFragmentManager(), ReportDialog.class.getName());
        }
    }

    /**
     * Received from ReportDialog through EventBus. The SEND_REPORT request code links the email chooser's
     * result to the confirmation dialog.
     */
    public void onEventMainThread(ReportDialog.OnReportEvent event)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "KickOn Reported");
        intent.putExtra(Intent.EXTRA_TEXT, createKickOnMessageString());
        // Wrapping the intent in a chooser means the SEND_REPORT result comes back to
        // onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Send Email"), Consts.RequestCodes.SEND_REPORT);
    }

    private String createKickOnMessageString()
    {
        // This reads kickonModel, so it relies on the event having loaded before a report is sent.
        return getString(R.string.report_kickon_message, kickonModel.getName(), kickonModel.getEventId(),
                        _User.getUser().getFullName(), _User.getUser().getUserName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any SEND_REPORT result shows the confirmation, including a cancelled chooser.
        if(requestCode == Consts.RequestCodes.SEND_REPORT)
        {
            Bundle args = new Bundle();
            args.putString("title", getString(R.string.report_kickon_confirmation_title));
            args.putString("message", getString(R.string.report_kicker_confirmation_message));
            InfoDialog.getInstance(args).show(getActivity().getSupportFragmentManager(), InfoDialog.class.getName());
        }
    }

    /**
     * Each value maps to one concrete fragment class in FragmentFactory.create.
     */
    public static enum FragmentType
    {
        YOUR,
        ATTENDING,
        LIKED,
        DISLIKED,
        PAST_YOUR,
        PAST_ATTENDING
    }

    private static class FragmentFactory
    {
        public static Fragment create(FragmentType fragmentType)
        {
            LoaderFragment fragment;
            switch (fragmentType)
            {
                case YOUR:
                    fragment = new YourKickonFragment();
                    break;
                case ATTENDING:
                    fragment = new AttendingKickonFragment();
                    break;
                case LIKED:
                    fragment = new LikedKickonFragment();
                    break;
                case DISLIKED:
                    fragment = new KickonsFragment();
                    break;
                case PAST_YOUR:
                    fragment = new PastYourKickonFragment();
                    break;
                case PAST_ATTENDING:
                    fragment = new PastAttendingKickonFragment();
                    break;
                default:
                    // This branch is reached only by an enum value that has no case above.
                    throw new RuntimeException("Not found KickonFragment type: " + fragmentType);
            }

            return fragment;
        }
    }

    private void loadKickonDetails(final KickonHolder holder)
    {
        // The request is built from the holder's current object. The callback keeps that holder,
        // so the result goes to the card that was clicked rather than to kickonHolder.
        getFragmentLoaderManager().load(new LoadDetailsKickonRequest(holder.getObject()), new LoadCompleteCallback<EventModel>()
        {
            @Override
            public void onLoaded(EventModel result)
            {
                onKickonDetailsLoaded(holder, result);
            }
        });
    }

    private void onKickonDetailsLoaded(KickonHolder holder, EventModel result)
    {
        // A null result or holder leaves the card as it was.
        if(result != null && holder != null)
            holder.setObject(result);
    }

    /**
     * The event carries the holder that raised it, and details load into that holder.
     */
    public void onEventMainThread(KickonHolder.DetailsClickEvent event)
    {
        loadKickonDetails(event.holder);
    }
}
