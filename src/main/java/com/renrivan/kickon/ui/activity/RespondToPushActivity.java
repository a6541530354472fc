/*
 * Routes a tapped Parse push to a screen: the JSON under the com.parse.Data extra is parsed into a
 * PushMessageModel, and its pushType picks the path. An attendee-updated push opens a kickon list
 * through the inherited right-menu and fragment switching, while a new-message push opens
 * ShowMessageActivity for a private or group chat. The same routing runs for the launching intent
 * and for every later intent delivered to the running activity. Each path starts a background
 * Parse query and acts in its callback; on a query error it falls back to the plain kickons list
 * or to MainActivity.
 */
package com.renrivan.kickon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.renrivan.kickon.activity.MainActivity;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.api.model.PushMessageModel;
import com.renrivan.kickon.api.request.SaveNotificationRequest;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.fragment.KickonsFragment;
import com.renrivan.kickon.utils.CalendarUtils;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.List;

public class RespondToPushActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityCreated() {
        // The launching intent is handled here; later pushes come through onNewIntent.
        examineIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is routed directly; getIntent still returns the old one because setIntent
        // is not called.
        examineIntent(intent);
    }

    private void examineIntent(Intent i) {
        String data = i.getExtras().getString("com.parse.Data");

        Gson gson = new Gson();
        final PushMessageModel pushMessageModel = gson.fromJson(data, PushMessageModel.class);

        // Any other pushType is ignored and the screen is left unchanged.
        if (pushMessageModel.pushType.equals("attendee-updated")) {
            toKickon(pushMessageModel);
        } else if (pushMessageModel.pushType.equals("new-message")) {
            toMessage(pushMessageModel);
        }
    }

    private void toKickon(PushMessageModel pushMessageModel) {
        // A non-empty eventId goes to the YOUR or PAST lists; otherwise attendeeId is used to find
        // the attendee record and its event.
        if (!TextUtils.isEmpty(pushMessageModel.eventId)) {
            toYourKickon(pushMessageModel);
        } else {
            toAttendingKickon(pushMessageModel);
        }

        // The notification is saved for every attendee-updated push, whichever route is taken, and
        // this request starts without waiting for the background queries above.
        getApiLoaderManager().load(new SaveNotificationRequest(pushMessageModel), null);
    }

    private void toYourKickon(final PushMessageModel pushMessageModel) {
        ParseQuery<Event> eventQuery = ParseQuery.getQuery("KOEvent");
        eventQuery.whereEqualTo("objectId", pushMessageModel.eventId);
        eventQuery.findInBackground(new FindCallback<Event>() {
            @Override
            public void done(List<Event> events, ParseException e) {
                if (e == null) {
                    if (!events.isEmpty()) {
                        // isPast picks PAST for an event more than a day past its date and YOUR
                        // otherwise; both open with the event id.
                        if (isPast(events.get(0))) {
                            onRightMenuItemClick(RightMenuGroups.PAST, pushMessageModel.eventId, true);
                        } else {
                            onRightMenuItemClick(RightMenuGroups.YOUR, pushMessageModel.eventId, true);
                        }
                    } else {
                        // With no matching event, the kickons list opens with empty arguments.
                        switchFragment(KickonsFragment.getInstance(new Bundle()));
                    }
                } else {
                    e.printStackTrace();
                    switchFragment(KickonsFragment.getInstance(new Bundle()));
                }
            }
        });
    }

    private void toAttendingKickon(PushMessageModel pushMessageModel) {
        ParseQuery<Attendee> attendeeQuery = ParseQuery.getQuery("KOAttendee");
        // include("event") fetches the linked event together with the attendee, so getEvent()
        // below has its data without a second query.
        attendeeQuery.whereEqualTo("objectId", pushMessageModel.attendeeId).include("event");
        attendeeQuery.getFirstInBackground(new GetCallback<Attendee>() {
            @Override
            public void done(Attendee attendee, ParseException e) {
                if (e == null) {
                    // Logged only when the attendee lookup succeeds.
                    FlurryAgent.logEvent("com.kickon.notification.event");
                    // Order matters: ownership is checked before the state pair. Only when both
                    // states are accepted is the event added to the calendar and opened under ATTENDED.
                    // Otherwise the list opens with the event's object_id passed in.
                    if (attendee.isOwner()) {
                        onRightMenuItemClick(RightMenuGroups.YOUR, attendee.getEvent().getObjectId(), true);
                    } else if (attendee.getOrganiserState() == Attendee.INVITATION_STATE_ACCEPTED && attendee.getRequesterState() == Attendee.INVITATION_STATE_ACCEPTED) {
                        CalendarUtils.addKickonToCalendar(attendee.getEvent());
                        onRightMenuItemClick(RightMenuGroups.ATTENDED, attendee.getEvent().getObjectId(), true);
                    } else {
                        Bundle args = new Bundle();
                        args.putString("object_id", attendee.getEvent().getObjectId());
                        switchFragment(KickonsFragment.getInstance(args));
                    }
                } else {
                    e.printStackTrace();
                    switchFragment(KickonsFragment.getInstance(new Bundle()));
                }
            }
        });
    }

    private void toMessage(final PushMessageModel pushMessageModel) {
        // messageEventId is checked first, so a push carrying both ids opens the private chat;
        // with neither, nothing opens.
        if (!TextUtils.isEmpty(pushMessageModel.messageEventId)) {
            toPrivateMessage(pushMessageModel);
        } else if (!TextUtils.isEmpty(pushMessageModel.messageGroupId)) {
            toGroupMessage(pushMessageModel);
        }
    }

    private void toPrivateMessage(final PushMessageModel pushMessageModel) {
        ParseQuery<_User> userQuery = ParseQuery.getQuery("_User");
        // messageEventId serves as the sender's user id here, and it is forwarded as idSender.
        userQuery.whereEqualTo("objectId", pushMessageModel.messageEventId);
        userQuery.getFirstInBackground(new GetCallback<_User>() {
            @Override
            public void done(_User user, ParseException e) {
                if (e == null) {
                    Intent intent = new Intent(RespondToPushActivity.this, ShowMessageActivity.class);
                    intent.putExtra("idSender", pushMessageModel.messageEventId);
                    intent.putExtra("title", user.getFullName());
                    startActivity(intent);
                } else {
                    // On a failed lookup the main screen opens instead of a chat.
                    e.printStackTrace();
                    startActivity(new Intent(RespondToPushActivity.this, MainActivity.class));
                }
            }
        });
    }

    private void toGroupMessage(final PushMessageModel pushMessageModel) {
        // The group chat sends its event's id as messageGroupId. It is forwarded as idEvent, titled
        // with the event's name.
        ParseQuery<Event> eventQuery = ParseQuery.getQuery("KOEvent");
        eventQuery.whereEqualTo("objectId", pushMessageModel.messageGroupId);
        eventQuery.getFirstInBackground(new GetCallback<Event>() {
            @Override
            public void done(Event event, ParseException e) {
                if (e == null) {
                    Intent intent = new Intent(RespondToPushActivity.this, ShowMessageActivity.class);
                    intent.putExtra("idEvent", pushMessageModel.messageGroupId);
                    intent.putExtra("title", event.getName());
                    startActivity(intent);
                } else {
                    e.printStackTrace();
                    startActivity(new Intent(RespondToPushActivity.this, MainActivity.class));
                }
            }
        });
    }

    // an event counts as past once a full day has gone by since its date
    private boolean isPast(Event event) {
        // An event dated 10:00 counts as past from just after 10:00 the next day.
        return (event.getDate().getTime() + DateUtils.DAY_IN_MILLIS) < System.currentTimeMillis();
    }
}
