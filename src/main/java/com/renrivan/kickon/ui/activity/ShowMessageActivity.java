/*
 * Runs a chat screen, either for an event, with its attendees, or between the current user and one
 * other user, chosen by whether the intent carries idEvent or idSender. The activity reads the
 * intent and hosts a fragment that finds or creates the chat group, loads its messages with the
 * authors' profile photos, and polls the server every ten seconds for newer ones. The activity's
 * fields are shared state: the fragment writes idGroup, latest_message and loadingComplete, and
 * putNotification reads listUser. Sending a message saves it, pushes it to the recipients'
 * installations and writes one notification row per recipient.
 */
package com.renrivan.kickon.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.BackActivity;
import com.renrivan.kickon.api.model.PushMessageModel;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.message.Message;
import com.renrivan.kickon.bl.queries.KOAttendeeQueries;
import com.renrivan.kickon.bl.queries.KOChatGroupQueries;
import com.renrivan.kickon.bl.queries.KOChatMessageQueries;
import com.renrivan.kickon.bl.queries.KOEventQueries;
import com.renrivan.kickon.bl.queries.KOUserNotificationQueries;
import com.renrivan.kickon.bl.queries.KOUserQueries;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.adapter.AwesomeAdapter;
import com.renrivan.kickon.ui.fragment.BaseKickOnFragment;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared with the inner fragment, which reads and writes them directly.
 */
public class ShowMessageActivity extends BackActivity {

    /**
     * Object id of the chat group. It stays empty until a lookup or create callback sets it, and
     * sendMessage does nothing while it is empty.
     */
    String idGroup = "";
    /**
     * Chat mode comes from which of these two is non-empty. When both are in the extras, idEvent
     * wins and idSender is never read.
     */
    String idEvent = "";
    String title = "";
    /**
     * Taken from the group's peerIDs string when a private group is found. No shown code reads it.
     */
    String idPeerIDs = "";
    String idSender = "";
    /**
     * Set by getEvent from the first row of its result. getAllMessageWithEvent does nothing while
     * it is null.
     */
    ParseObject eventCurent;
    String sender;
    Timer timer;
    /**
     * The first row of the most recent load, passed back to loadOtherMessageFromGroupID by the
     * poll.
     */
    ParseObject latest_message;
    /**
     * Object ids of the users that putNotification targets: the event's attendees, or the single
     * idSender.
     */
    List<String> listUser = new ArrayList<String>();
    /**
     * Gates the poll. It becomes true once a first load has ended, whether or not it found
     * messages.
     */
    boolean loadingComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message);

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The soft keyboard stays hidden when the screen opens until the user taps the text field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Marks this installation while the chat screen is open. It is saved asynchronously;
        // onStop clears the mark and onRestart sets it again.
        installation.put("user_message", "isOnline");
        installation.saveInBackground();

        // The title extra is always read. It labels the navigation bar until getEvent replaces it
        // with the event's name.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            String mIdEvent = (String) extras.get("idEvent");
            title = (String) extras.get("title");
            if (mIdEvent != null)
            {
                idEvent = mIdEvent;
                Log.v("idEvent", idEvent);
            }else
            {
                String mIdSender = (String) extras.get("idSender");
                if (mIdSender != null)
                {
                    idSender = mIdSender;
                    Log.v("idSender", idSender);
                }

            }
        }


        // On a restore the fragment manager re-adds the saved fragment, so adding another here
        // would give two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PlaceholderFragment()).commit();
        }
    }

    /**
     * Being an inner class, the fragment uses the activity's fields (idGroup, idEvent, listUser,
     * timer and others) with no copying.
     */
    @SuppressLint("ValidFragment")
    public class PlaceholderFragment extends BaseKickOnFragment {

        View rootView;
        EditText text;
        ProgressBar pb_showmessage;
        Button sendMessage;
        ListView listview;
        ArrayList<Message> messages;
        AwesomeAdapter adapter;
        public PlaceholderFragment() {


        }

        /**
         * Filled by getAllListUserChatEvent's callback with the attendees as ParseUser objects.
         */
        List<ParseUser> listEventUsers = new ArrayList<ParseUser>();
        /**
         * Object ids of messages already turned into rows. The poll uses them to skip repeats, and
         * sendMessage adds each id it sends.
         */
        List<String> list_ids_message = new ArrayList<>();
        Map<String, Bitmap> listProfile = new HashMap<String, Bitmap>();
        /**
         * The batch of server rows that getImageProfileFromIds turns into rows. Each load replaces
         * it.
         */
        List<ParseObject> listChatMessage = new ArrayList<>();
        ParseUser usertam;
        int countam = 0;
        /**
         * Set to the number of users the profile lookup returns.
         */
        int countAvarMax = 0;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_showmessage, container,
                    false);



            text = (EditText) rootView.findViewById(R.id.text_message);
            pb_showmessage = (ProgressBar) rootView.findViewById(R.id.pb_showmessage);
            pb_showmessage.setVisibility(View.VISIBLE);
            sendMessage = (Button) rootView.findViewById(R.id.sendMessage);

            // Event mode starts two independent lookups, the event and chat chain and the attendee
            // ids, whose callbacks may finish in either order. With neither id set nothing loads
            // and the progress bar stays visible.
            if (!TextUtils.isEmpty(idEvent)) {
                // WE CHAT BY EVENT, SO TALK WITH ALL USER THAT ATTENDING
                getEvent();
                getAllListUserChatGroup();
            } else if (!TextUtils.isEmpty(idSender)) {
                //WE CHAT BY INDIVITUAL
                getUserByID();
                // The one recipient of private pushes is added at once, before the group lookup
                // returns.
                listUser.add(idSender);
            }
            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMessage();
                }
            });
            return rootView;
        }

        @Override
        public void onPause() {
            super.onPause();
            // Cancelling here stops the poll while the screen is hidden. onResume then starts a
            // new Timer, because a cancelled Timer cannot be scheduled again.
            if(timer != null){
                timer.cancel();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs after onCreateView, so the first poll fires 3000 ms later. It only queries once
            // loadingComplete is true.
            checkNewMessage();
        }

        public void hideProgress() {
            pb_showmessage.setVisibility(View.INVISIBLE);
        }

        /**
         * Loads the whole history of idGroup. Every caller sets idGroup just before calling it.
         */
        public void AddAdapterWithMessage() {
            // The sender is the current title, which is the intent extra or, in event mode, the
            // event's name.
            sender = title;
            listview = (ListView) rootView.findViewById(R.id.list_message);
            // A new list is made here, so messages and listview are both set before any callback
            // can use them. idGroup is only set right before this method runs, so a non-empty
            // idGroup means sendMessage can use them.
            messages = new ArrayList<>();
            Log.v("idGroup", idGroup);
            KOChatMessageQueries.getAllMessageFromGroupID(idGroup, new CallBackFromParse<Object, List<ParseObject>>() {
                @Override
                public void done(Object request, List<ParseObject> result) {

                    if (result != null) {

                        if (result.size() > 0) {
                            listChatMessage = result;
                            // Row 0 becomes the reference that later polls pass to
                            // loadOtherMessageFromGroupID.
                            latest_message = result.get(0);
                            getImageProfileFromIds();

                        } else {
                            hideProgress();
                            // The catch covers getActivity() returning null when the callback
                            // arrives after the fragment has detached.
                            try {
                                Toast.makeText(getActivity(), "No messages yet!", Toast.LENGTH_SHORT).show();
                            } catch (NullPointerException e) {
                                e.printStackTrace();

                            }
                            // With nothing loaded, the poll starts in its branch with no known ids
                            // and asks for the group's messages from scratch.
                            loadingComplete = true;

                        }

                    } else {
                        hideProgress();
                        try {
                            Toast.makeText(getActivity(), "No messages yet!", Toast.LENGTH_SHORT).show();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        loadingComplete = true;

                    }
                }
            });

        }


        public void createChatGroupIndivitual() {
            // The peer string joins the two object ids with a bar, for example A|B for current
            // user A and peer B. The event id is empty because the group belongs to no event.
            KOChatGroupQueries.createChatGroup("", ParseUser.getCurrentUser().getObjectId() + "|" + idSender, new CallBackFromParse<Object, ParseObject>() {
                @Override
                public void done(Object request, ParseObject result) {
                    if (result != null) {
                        idGroup = result.getObjectId();
                        AddAdapterWithMessage();
                    } else {
                        // On failure idGroup stays empty and loadingComplete false, so sending is
                        // ignored and the poll never queries.
                        hideProgress();
                    }
                }
            });
        }

        public void getMessageIndivitual() {
            KOChatGroupQueries.getListChatIndivitual(idSender, new CallBackFromParse<Object, List<ParseObject>>() {
                @Override
                public void done(Object request, List<ParseObject> result) {
                    // An empty result means no private group exists yet, so one is created. A null
                    // one is a failed lookup, where a new group would split the chat in two.
                    if (result != null) {
                        if (result.size() > 0) {
                            idGroup = result.get(0).getObjectId();
                            idPeerIDs = result.get(0).getString("peerIDs");
                            AddAdapterWithMessage();
                        } else {
                            createChatGroupIndivitual();
                        }
                    } else {
                        hideProgress();
                    }
                }
            });
        }

        public void sendMessage() {
            // Input that is empty after trimming is ignored, and so is a tap before the chat
            // group is known. The field is cleared before the server confirms.
            final String newMessage = text.getText().toString().trim();

            if (newMessage.length() > 0 && !TextUtils.isEmpty(idGroup)) {
                // The row is appended only when the server returns the saved object. A failed save
                // drops the text with no row shown.
                text.setText("");

                KOChatMessageQueries.createChatMessage(idGroup, newMessage, new CallBackFromParse<Object, ParseObject>() {
                    @Override
                    public void done(Object request, ParseObject result) {
                        if (result != null) {

                            addNewMessage(new Message(result.getString("authorName") + ": " + result.getString("message"), true, result.getCreatedAt()));
                            // Recording the id here makes the poll skip this message when it comes
                            // back from the server.
                            listChatMessage.add(result);
                            list_ids_message.add(result.getObjectId());

                            if (!TextUtils.isEmpty(idEvent)) {
                                try {
                                    // The push goes to the installations of the users in listUser.
                                    // That list may still be filling if getAllListUserChatGroup
                                    // has not returned yet.
                                    putNotification(createGroupPushMessage(newMessage, idEvent));
                                } catch (JSONException e) {
                                    // A JSON failure skips only the push. The notification rows
                                    // below are still written.
                                    e.printStackTrace();
                                }
                                // A second attendee query is made on each send. It writes one
                                // notification row per attendee, passing the message text and
                                // event id.
                                KOAttendeeQueries.getAttendingByEventID(idEvent, new CallBackFromParse<Object, List<Attendee>>() {
                                    @Override
                                    public void done(Object request, List<Attendee> result) {
                                        if (result != null) {
                                            if (result.size() > 0) {
                                                for (Attendee attendee : result) {
                                                    KOUserNotificationQueries
                                                            .createEventUserNotification(
                                                                    attendee.getAttendingUser(),
                                                                    newMessage,
                                                                    idEvent,
                                                                    KOUserNotificationQueries.type);
                                                }
                                            }
                                        }
                                    }
                                });

                            } else if (!TextUtils.isEmpty(idSender)) {
                                //WE CHAT BY INDIVITUAL
                                try {
                                    // The current user's object id goes to setMessageEventId in
                                    // createPrivatePushMessage.
                                    putNotification(createPrivatePushMessage(newMessage, ParseUser.getCurrentUser().getObjectId()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                KOUserQueries.getUserFromID(idSender, new CallBackFromParse<Object, ParseObject>() {
                                    @Override
                                    public void done(Object request, ParseObject result) {
                                        // Cast assumes the lookup returns a ParseUser. A failed
                                        // lookup gives null, and no notification row.
                                        ParseUser receiver = (ParseUser) result;
                                        if (receiver != null) {
                                            KOUserNotificationQueries
                                                    .createGroupUserNotification(
                                                            receiver,
                                                            newMessage,
                                                            idGroup,
                                                            KOUserNotificationQueries.type);
                                        }
                                    }
                                });
                            }


                        }
                    }
                });
            }
        }


        /**
         * The first call only builds and sets the adapter, with no scroll. Later calls refresh it
         * and scroll to the last row. It requires messages and listview to be set by
         * AddAdapterWithMessage.
         */
        void addNewMessage(Message m) {
            messages.add(m);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                listview.setSelection(messages.size() - 1);
            } else {
                adapter = new AwesomeAdapter(ShowMessageActivity.this, messages);
                listview.setAdapter(adapter);
            }
        }

        public void getAllMessageWithEvent() {
            // A guard for when getEvent found no event, so no group is looked up.
            if (eventCurent != null) {
                KOChatGroupQueries.getListIDChatByEventID(idEvent, new CallBackFromParse<Object, List<ParseObject>>() {
                    @Override
                    public void done(Object request, List<ParseObject> result) {
                        if (result != null) {
                            if (result.size() > 0) {
                                idGroup = result.get(0).getObjectId();
                                AddAdapterWithMessage();
                            } else {
                                // The create runs asynchronously. Progress is hidden and
                                // loadingComplete set at once, so the poll may run before idGroup
                                // is set.
                                createChatGroupByEvent();
                                hideProgress();
                                loadingComplete = true;
                            }
                        } else {
                            // A failed lookup: a new group would split the event's chat in two.
                            hideProgress();

                        }
                    }
                });
            }
        }

        /**
         * Fills the shared listUser with the object id of each attending user. Runs once per view
         * creation.
         */
        public void getAllListUserChatGroup() {
            KOAttendeeQueries.getAttendingByEventID(idEvent, new CallBackFromParse<Object, List<Attendee>>() {
                @Override
                public void done(Object request, List<Attendee> result) {
                    if (result != null) {
                        if (result.size() > 0) {

                            for (int i = 0; i < result.size(); i++) {
                                listUser.add(result.get(i).getAttendingUser().getObjectId());
                            }

                        }
                    }
                }
            });
        }

        /**
         * Returns the field listEventUsers itself. It is filled only when the callback runs, so
         * right after the call it holds only what earlier calls added.
         */
        public List<ParseUser> getAllListUserChatEvent() {

            KOAttendeeQueries.getAttendingByEventID(idEvent, new CallBackFromParse<Object, List<Attendee>>() {
                @Override
                public void done(Object request, List<Attendee> result) {
                    if (result != null) {
                        if (result.size() > 0) {

                            for (int i = 0; i < result.size(); i++) {
                                listEventUsers.add(result.get(i).getAttendingUser());
                            }

                        }
                    }
                }
            });
            return listEventUsers;
        }

        public void createChatGroupByEvent() {
            // The group is tied to the event's object id, with an empty peer string. A null result
            // leaves idGroup empty.
            KOChatGroupQueries.createChatGroup(eventCurent.getObjectId(), "", new CallBackFromParse<Object, ParseObject>() {
                @Override
                public void done(Object request, ParseObject result) {
                    if (result != null) {
                        idGroup = result.getObjectId();
                        AddAdapterWithMessage();
                    }
                }
            });
        }


        /**
         * Schedules a Timer task first after 3000 ms, then every 10000 ms. Callbacks may therefore
         * run off the main thread. Nothing is queried until loadingComplete is true.
         */
        private void checkNewMessage() {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (!list_ids_message.isEmpty() && loadingComplete) {
                        // The known ids and latest_message go to the query. Returned rows whose
                        // ids are already known are dropped, and the rest are collected from the
                        // last index to the first.
                        KOChatMessageQueries.loadOtherMessageFromGroupID(idGroup, list_ids_message, latest_message, new CallBackFromParse<Object, List<ParseObject>>() {
                            @Override
                            public void done(Object request, List<ParseObject> result) {
                                if (result != null && result.size() > 0) {
                                    listChatMessage = new ArrayList<ParseObject>();
                                    for (int i = result.size() -1 ;i >= 0; i--) {
                                        if (!list_ids_message.contains(result.get(i).getObjectId())) {
                                            listChatMessage.add(result.get(i));
                                        }
                                    }
                                    // The reference moves to row 0 of the raw result, even when
                                    // every row was filtered out.
                                    latest_message = result.get(0);
                                    getImageProfileFromIds();
                                }

                            }
                        });
                    } else if (list_ids_message.isEmpty() && loadingComplete) {
                        // With no known ids the whole result becomes the batch. All its ids are
                        // recorded here, and getImageProfileFromIds would record them anyway.
                        KOChatMessageQueries.loadOtherMessageFromGroupID(idGroup, null, null, new CallBackFromParse<Object, List<ParseObject>>() {
                            @Override
                            public void done(Object request, List<ParseObject> result) {
                                if (result != null && result.size() > 0) {
                                    listChatMessage = result;
                                    latest_message = result.get(0);
                                    for (int i = result.size() - 1; i >= 0; i--) {
                                        list_ids_message.add(result.get(i).getObjectId());
                                    }
                                    getImageProfileFromIds();
                                }

                            }
                        });
                    }

                }
            }, 3000, 10000);
        }


        /**
         * Private mode only: delegates to getMessageIndivitual, which finds or creates the group.
         */
        public void getUserByID() {
            getMessageIndivitual();
        }
        public void getEvent() {
            // Only the first returned row is used. An empty or null result leaves the progress bar
            // showing and no group resolved.
            KOEventQueries.getEventByID(idEvent, new CallBackFromParse<Object, List<ParseObject>>() {
                @Override
                public void done(Object request, List<ParseObject> result) {
                    if (result != null) {
                        if (result.size() > 0) {
                            title = result.get(0).getString("eventName");
                            // Replaces the intent title with the event's name in the navigation
                            // bar.
                            ShowMessageActivity.this.getNavigationBar().setActionTitle(title);
                            eventCurent = result.get(0);
                            getAllMessageWithEvent();
                        }
                    }
                }
            });
        }



        /**
         * Collects the distinct author ids of listChatMessage and records every message id as
         * shown. It then asks for all those users in one query, adds one row per message, sorts
         * everything by creation time and refreshes the list. For example, three messages by
         * authors A, B, A give the id list A, B and three new rows.
         */
        public void getImageProfileFromIds()
        {
            List<String> ids = new ArrayList<String>();

            for(int i = 0; i < listChatMessage.size(); i++)
            {
                if (!ids.contains(listChatMessage.get(i).getString("authorId")))
                {
                    ids.add(listChatMessage.get(i).getString("authorId"));
                }
                if (!list_ids_message.contains(listChatMessage.get(i).getObjectId())) {
                    list_ids_message.add(listChatMessage.get(i).getObjectId());
                }
            }
            KOUserQueries.getUserFromIds(ids, new CallBackFromParse<Object, List<ParseUser>>() {
                @Override
                public void done(Object request, List<ParseUser> result) {

                    // A failed lookup still shows the messages, with default avatars.
                    if (result == null) result = new ArrayList<ParseUser>();
                    // Rows are added from the last batch index to the first. The sort below sets
                    // the final order anyway.
                    countAvarMax = result.size();
                    for(int i = listChatMessage.size() - 1; i >=0 ; i --)
                    {
                        ParseObject message = listChatMessage.get(i);
                        // The author id is matched against the current user's id with contains,
                        // not equals. A match gives a row flagged true and no photo lookup.
                        if (message.getString("authorId").contains(ParseUser.getCurrentUser().getObjectId()))
                        {
                            messages.add(new Message(message.getString("authorName") + ": " + message.getString("message"), "name", "time count", message.getString("authorId"), null, null, true, message.getCreatedAt()));
                        }else
                        {
                            ParseFile fileProfile = null;
                            // Every returned user is checked with the same contains match. If
                            // several match, the last one's profilePhoto is used. With no match
                            // the file stays null.
                            for(int j = 0; j < result.size();j++)
                            {
                                if (message.getString("authorId").contains(result.get(j).getObjectId()))
                                {
                                    fileProfile = (ParseFile)result.get(j).get("profilePhoto");
                                }
                            }
                            // An exception while building a row is printed and that message is
                            // left out of the list.
                            try {
                                messages.add(new Message(message.getString("authorName") + ": " + message.getString("message"), "name", "time count", message.getString("authorId"), null, fileProfile, false, message.getCreatedAt()));
                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    }
                    hideProgress();
                    // Rows with no creation date sort first. For example, null against a date
                    // gives -1, a date against null gives 1, and two dates compare as dates.
                    // Because messages is never cleared, each poll batch is merged with earlier
                    // rows and the whole list is re-sorted.
                    Collections.sort(messages, new Comparator<Message>() {
                        @Override
                        public int compare(Message lhs, Message rhs) {
                            Date lcreatedAt = lhs.getCreatedAt();
                            Date rcreatedAt = rhs.getCreatedAt();
                            return lcreatedAt == null ? rcreatedAt == null ? 0 : -1
                                    : rcreatedAt == null ? 1 : lcreatedAt.compareTo(rcreatedAt);
                        }
                    });
                    // A new adapter is built when this fragment has none yet. Otherwise its list
                    // is swapped and the existing adapter refreshed.
                    if(adapter == null || adapter.mMessages == null) {
                        adapter = new AwesomeAdapter(ShowMessageActivity.this, messages);
                        listview.setAdapter(adapter);
                        listview.setSelection(messages.size() - 1);

                    }else{
                        // The adapter's list is pointed at this fragment's current messages, so a
                        // list rebuilt by AddAdapterWithMessage is also picked up.
                        adapter.mMessages = messages;
                        adapter.notifyDataSetChanged();
                        listview.setSelection(messages.size() - 1);
                        Log.v("notifyDataSetChanged", "yes");
                    }

                    // Setting this after the rows are shown lets the poll start, or keep going,
                    // from the recorded ids.
                    loadingComplete = true;
                }
            });
        }

        /**
         * Decodes the image at full size (inSampleSize 1) from the stream given by
         * getHttpConnection. An IOException is printed and gives a null bitmap.
         */
        private Bitmap downloadImage(String URL) {
            Bitmap bitmap = null;
            BitmapFactory.Options bmOptions;
            bmOptions = new BitmapFactory.Options();
            bmOptions.inSampleSize = 1;
            try {
                InputStream in = getHttpConnection(URL);
                bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
                in.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Returns the body stream only for an HTTP 200 reply, and null for any other code.
         * Exceptions from the cast, connect or reading the code are printed and also give null. An
         * invalid URL still throws from the URL constructor.
         */
        private InputStream getHttpConnection(String urlString)
                throws IOException {
            InputStream stream = null;
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            try {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return stream;
        }


        /**
         * Puts the current title in the navigation bar. Any exception is printed so that styling
         * never stops the fragment.
         */
        @Override
        public void applyStyles() {
            super.applyStyles();
            try {
                ShowMessageActivity.this.getNavigationBar().setActionTitle(title);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Integer events reach this activity and are ignored.
     */
    @Override
    public void onEventMainThread(Integer event) {

    }

    /**
     * onStop cleared the mark, so it is set again when the screen comes back. onCreate covers the
     * first start.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("user_message", "isOnline");
        installation.saveInBackground();
    }

    /**
     * Clears the online mark, then clears this chat's notifications: by event id in event mode, or
     * by idGroup in private mode. Both saves run asynchronously.
     */
    @Override
    public void onStop() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("user_message", "");
        installation.saveInBackground();
        if (!TextUtils.isEmpty(idEvent)) {
            KOUserNotificationQueries.clearGroupNotification(idEvent);
        } else if (!TextUtils.isEmpty(idSender)) {
            KOUserNotificationQueries.clearIndividualNotification(idGroup);
        }

        super.onStop();
    }

    /**
     * Matches installations whose user field points to a user whose object id is in listUser, and
     * sends the JSON payload to them asynchronously. An empty listUser matches no users.
     */
    private void putNotification(JSONObject message) {
        ParseQuery<ParseUser> parseQuery = ParseUser.getQuery();
        parseQuery.whereContainedIn("objectId", listUser);

        ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();
        pushQuery.whereMatchesQuery("user", parseQuery);
        ParsePush push = new ParsePush();
        push.setQuery(pushQuery);
        push.setData(message);

        push.sendInBackground();
    }

    /**
     * The text is the sender's first name, a colon and the message. For example, first name F and
     * text hi give F: hi, since %1s only sets a width of one character. The event id goes in as
     * the message group id.
     */
    private JSONObject createGroupPushMessage(String msg, String messageEventId) throws JSONException {
        return PushMessageModel.createBuilder()
                .setMessage(String.format("%1s: %2s", _User.getUser().getFirstName(), msg))
                .setPushType("new-message")
                .setMessageGroupId(messageEventId)
                .build();
    }

    /**
     * Same text as the group push, but the id goes to setMessageEventId instead of
     * setMessageGroupId.
     */
    private JSONObject createPrivatePushMessage(String msg, String messageEventId) throws JSONException {
        return PushMessageModel.createBuilder()
                .setMessage(String.format("%1s: %2s", _User.getUser().getFirstName(), msg))
                .setPushType("new-message")
                .setMessageEventId(messageEventId)
                .build();
    }

    /**
     * Builds a payload with alert, action and url keys, where action is fixed to action_message. A
     * JSONException is rethrown unchecked, so this method never returns null.
     */
    private JSONObject getJSONDataMessage(String txtAlert, String url) {
        JSONObject data = null;
        try {

            data = new JSONObject();
            data.put("alert", txtAlert);
            data.put("action", "action_message");
            data.put("url", url);
        } catch (JSONException x) {
            throw new RuntimeException("Something wrong with JSON", x);
        }
        return data;
    }


}
