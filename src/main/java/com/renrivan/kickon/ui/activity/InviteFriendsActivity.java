/*
 * Lets the signed-in user pick contacts and contact groups and invite them to one event. The event
 * id and name come from the static event object or from the launching intent. A Parse query loads
 * the user's KOContact rows into a filterable, checkable list, and the user's contact groups are
 * inserted at its top. The header's right button sends an InviteKickersRequest through the
 * ApiLoaderManager, pushes a Parse notification to the selected users' installations and finishes.
 * Host mode, keyed on an intent extra, changes the header, hides the bottom buttons and builds a
 * host-specific message and link. The loader manager is told about onPause, onStop and onDestroy.
 */
package com.renrivan.kickon.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrivan.kickon.Config;
import com.renrivan.kickon.R;
import com.renrivan.kickon.api.loader.ApiLoaderManager;
import com.renrivan.kickon.api.request.InviteKickersRequest;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.queries.KOAttendeeQueries;
import com.renrivan.kickon.bl.queries.KOUserQueries;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.ContactGroup;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.toolbox.FriendObject;
import com.renrivan.kickon.ui.adapter.ListViewInviteCustomAdapter;
import com.renrivan.kickon.ui.adapter.holder.InviteFriendViewHolder;
import com.renrivan.kickon.view.SearchView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SendCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends FragmentActivity {

    /**
     * When another screen has set this static object before launch, onCreate reads the event id
     * and name from it and ignores the intent extras.
     */
    public static ParseObject mKOEventObject;
    static ProgressDialog progressDialog;
    Button bnt_back;
    ImageView bnt_img_back;
    Button btn_create_invite_facebookfriends, btn_create_invite_addressbook;
    Button bnt_inviter;
    TextView txt_HeadText;
    ProgressBar progressBar;
    SearchView invite_friend_search_list_friend;
    /**
     * These static fields are shared by every instance of the activity, and displayListView and
     * displayListViewWithHost reset them at the start of each load.
     */
    static int contactLenght = 0;
    static List<String> listID = new ArrayList<String>();
    static ArrayList<FriendObject> contactList = new ArrayList<FriendObject>();
    static ArrayList<String> listLocationString = new ArrayList<String>();
    /**
     * Push alert text and link; onCreate fills them in host mode and the invite button rebuilds
     * them before sending.
     */
    public String sendSMSInvited = "", sendSMSURL = "";
    static boolean isCallBackGetName = false;
    ListViewInviteCustomAdapter dataAdapter = null;
    private String kickonId;
    private String kickonName;
    /**
     * Stays "" when the intent has no extras, becomes null when extras exist without the key, and
     * otherwise holds the extra's value.
     */
    String isHosts = "";
    /**
     * Counts how many times reloadListFriend has rebuilt the list; it stops rescheduling itself
     * once this reaches 4.
     */
    int countReloadListFriend = 0;
    ListView listViewInvite;
    private ApiLoaderManager loaderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires custom-title features to be requested before setContentView, and the
        // title layout can only be set with setFeatureInt after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_invite_friends);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.view_action_bar_back_done);

        // Must exist before any click can call load and before the lifecycle callbacks forward
        // onPause, onStop and onDestroy to it.
        loaderManager = new ApiLoaderManager(this);

        // Example: launched with extras object_id and title and a null static object, kickonId and
        // kickonName are taken from those two extras.
        if (mKOEventObject == null) {
            kickonId = getIntent().getStringExtra("object_id");
            kickonName = getIntent().getStringExtra("title");
        } else {
            kickonId = mKOEventObject.getObjectId();
            kickonName = mKOEventObject.getString("eventName");
        }

        final FrameLayout framelayoutbottom = (FrameLayout) findViewById(R.id.framelayoutbottom);
        // initViews must run before displayListView because the query callback writes to
        // listViewInvite and progressBar.
        initViews();



        // Host mode is keyed on the presence of the "isHosts" extra. Without extras isHosts stays
        // "". With extras but no such key it is null. getJSONDataMessage treats both as ordinary
        // invites.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isHosts = bundle.getString("isHosts");
            if (isHosts != null) {
                displayListView();
                // Host mode hides the bottom frame that holds the two external-invite buttons and
                // relabels the header.
                framelayoutbottom.setVisibility(View.INVISIBLE);
                txt_HeadText.setText("Invite Hosts");

                sendSMSInvited = "You have been invited to "
                        + kickonName
                        + "' as a Host."
                        + "Please click the following link for more info: ";
                sendSMSInvited = sendSMSInvited
                        + Config.getInstance().getUrlInviteFriend() + "?inviterID="
                        + ParseUser.getCurrentUser().getObjectId() +
                        "&eventID=" + kickonId;
                // Unlike the alert text, the push URL carries isHost=true so the receiver can tell
                // host invites apart.
                sendSMSURL = Config.getInstance().getUrlInviteFriend() + "?inviterID="
                        + ParseUser.getCurrentUser().getObjectId() + "&eventID=" + kickonId + "&isHost=true";

            } else
                displayListView();
        } else {
            displayListView();
        }

    }

    private void initViews() {
        listViewInvite = (ListView) findViewById(R.id.invite_friend_list_invites);
        invite_friend_search_list_friend = (SearchView) findViewById(R.id.invite_friend_search_list_friend);
        // Filtering relies on the adapter supporting text filters; displayListView enables it only
        // once a non-empty contact list has loaded.
        invite_friend_search_list_friend.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (TextUtils.isEmpty(newText)) {
                    listViewInvite.clearTextFilter();
                } else {
                    listViewInvite.setFilterText(newText);
                }
                return true;
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.invite_friend_pb_kicker);
        btn_create_invite_facebookfriends = (Button) findViewById(R.id.btn_create_invite_friend_facebookfriends);
        btn_create_invite_addressbook = (Button) findViewById(R.id.btn_create_invite_friend_addressbook);
        txt_HeadText = (TextView) findViewById(R.id.header_text);
        bnt_back = (Button) findViewById(R.id.header_left_btnback);
        bnt_inviter = (Button) findViewById(R.id.header_right_btn);
        bnt_inviter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty invite URL is treated as the service being offline, so no request, push
                // or finish happens.
                if (TextUtils.isEmpty(Config.getInstance().getUrlInviteFriend())) {
                    Toast.makeText(InviteFriendsActivity.this, R.string.invite_is_offline, Toast.LENGTH_LONG).show();
                    return;
                }

                // dataAdapter is null until a contact load has completed, so clicks before then do
                // nothing.
                if (dataAdapter != null) {
                    sendSMSInvited = "You have been invited to "
                            + ParseUser.getCurrentUser().getString(
                            "firstName")
                            + " "
                            + ParseUser.getCurrentUser().getString(
                            "lastName")
                            + "'s KickOn '"
                            + kickonName
                            + "'.Please click the following link for more info: ";
                    // Example: with invite URL U, user id A and event E, the alert ends with
                    // U?inviterID=A&eventID=E, and sendSMSURL is that link plus &isOwner=true.
                    sendSMSInvited = sendSMSInvited
                            + Config.getInstance().getUrlInviteFriend() + "?inviterID="
                            + ParseUser.getCurrentUser().getObjectId() +
                            "&eventID=" + kickonId;
                    sendSMSURL = Config.getInstance().getUrlInviteFriend() + "?inviterID="
                            + ParseUser.getCurrentUser().getObjectId() + "&eventID=" + kickonId + "&isOwner=true";
                    listViewInvite.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The selected ids are collected by the item click listener set in
                    // addListView.
                    List<String> userIds = dataAdapter.getSelectedUsersIds();
                    loaderManager.load(new InviteKickersRequest(userIds, kickonId), null);
                    // The alert text and URL must be set before this call because
                    // getJSONDataMessage reads the fields directly.
                    pustNotification(sendSMSInvited, userIds);
                    // RESULT_OK is set only on this path; the back controls finish without a
                    // result.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        bnt_img_back = (ImageView) findViewById(R.id.header_left_btn_img);
        bnt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bnt_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_create_invite_facebookfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package counts as present only if it has a launch intent; otherwise a dialog
                // offers its store page.
                if (isPackageInstalled("com.facebook.orca"))
                    sendPrivateMessage();
                else {
                    ShowDialogFacebookInviter();
                }
            }
        });

        btn_create_invite_addressbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPrivateSMS();
            }
        });

        // Start in the loading state; the contact query callback swaps the progress bar for the
        // list.
        progressBar.setVisibility(View.VISIBLE);

        listViewInvite.setVisibility(View.GONE);
    }

    /**
     * Returns true only when the package manager gives a launch intent, so an installed package
     * with no launcher activity counts as absent.
     */
    private boolean isPackageInstalled(String string) {
        PackageManager pm = getBaseContext().getPackageManager();
        Intent appStartIntent = pm.getLaunchIntentForPackage(string);
        if (null != appStartIntent) {
            return true;
        }
        return false;
    }

    public void ShowDialogFacebookInviter() {
        final Dialog dialog = new Dialog(InviteFriendsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_facebook_messenger_install);

        Button dialogOK = (Button) dialog.findViewById(R.id.dialog_confrim_yes);
        Button dialogCancel = (Button) dialog.findViewById(R.id.dialog_confrim_no);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = "com.facebook.orca";
                Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                startActivity(intentMarket);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


   
    /**
     * Targets installations whose "user" pointer matches any user in listUser, so users with
     * several devices get one push per installation.
     */
    private void pustNotification(String deeplink, List<String> listUser) {
        ParseQuery<ParseUser> userQuery = ParseUser.getQuery();
        userQuery.whereContainedIn("objectId", listUser);

        // Sending push notification to certain users
        ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();
        pushQuery.whereMatchesQuery("user", userQuery);
        JSONObject datasend = getJSONDataMessage();

        ParsePush push = new ParsePush();
        push.setQuery(pushQuery);
        push.setData(datasend);
        // The send callback is empty, so send failures are not reported.
        push.sendInBackground(new SendCallback() {
            @Override
            public void done(ParseException e) {
            }
        });

        try {
            // Blocks the calling thread for one second before returning.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.v("userQuery", " new Intent(MainActivity.context, EventDetailsActivity.class);");
            
    }

	/**
	 * Builds the push payload with keys alert, action and url from the current field values.
	 */
	private JSONObject getJSONDataMessage() {
		try
		{
			JSONObject data = new JSONObject();
			data.put("alert", sendSMSInvited);
			
			// Both checks are needed because isHosts is null when extras lack "isHosts" and ""
			// when there are no extras.
			if (isHosts != null && !isHosts.equals("")) {
				Log.v("sadsadsa","Inviter acticon_invitedHost");
				data.put("action","acticon_invitedHost");
			}
			else{
				Log.v("sadsadsa","Inviter Friend");
				data.put("action","acticon_invited");
			}
			data.put("url", sendSMSURL);
			return data;
		}
		catch( JSONException x )
		{
			// JSONException is checked, so it is wrapped in an unchecked exception for callers.
			throw new RuntimeException("Something wrong with JSON", x);
		}
	}

    /**
     * Stores the dialog in the shared static field and returns it; a BadTokenException from show,
     * thrown when the window token is not valid, is swallowed, so the returned dialog may not be
     * showing.
     */
    public static ProgressDialog createProgressDialog(Context instance) {
        progressDialog = new ProgressDialog(instance);

        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Authenticating...");
        progressDialog.setProgressStyle(R.style.login_progress_bar_style);

        return progressDialog;
    }

    private void sendPrivateSMS() {
        // ACTION_VIEW with the mms-sms MIME type and an sms_body extra opens a messaging app with
        // the body prefilled.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // In host mode this holds the text built in onCreate; otherwise it is still the initial
        // empty string, because the invite button builds its text only just before finishing.
        sendIntent.putExtra("sms_body", sendSMSInvited);
        sendIntent.setType("vnd.android-dir/mms-sms");
        try {
            startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            Toast.makeText(this, R.string.send_sms_error_message, Toast.LENGTH_LONG).show();
        }
    }

    private void sendPrivateMessage() {
    }

    /**
     * Loads the current user's contacts and shows them as a list
     */
    private void displayListView() {
        listID = new ArrayList<String>();
        contactList = new ArrayList<FriendObject>();
        isCallBackGetName = false;
        contactLenght = 0;

        ParseQuery<ParseObject> contactsQuery = ParseQuery.getQuery("KOContact");
        // include("associatedUser") fetches each contact's user in the same query, so getParseUser
        // returns a usable object without another fetch.
        contactsQuery.whereEqualTo("ownerUser", _User.getUser()).include("associatedUser");
        contactsQuery.findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(List<ParseObject> contacts, ParseException e) {
                if (e == null) {
                    if (!contacts.isEmpty()) {
                        for (ParseObject object : contacts) {
                            ParseUser user = object.getParseUser("associatedUser");
                            // Skips contacts with no linked user and the current user's own
                            // account.
                            if ( user != null && !user.getObjectId().equals(_User.getUser().getObjectId())) {
                                contactList.add(new FriendObject(user, false));
                            }
                        }
                        // The group callback runs later, after addListView below has created the
                        // dataAdapter it inserts into.
                        loadContactGroups();
                        addListView(contactList);
                        progressBar.setVisibility(View.GONE);
                        listViewInvite.setVisibility(View.VISIBLE);
                        listViewInvite.setTextFilterEnabled(true);
                    } else {
                        loadContactGroups();
                        addListView(new ArrayList<FriendObject>());
                        progressBar.setVisibility(View.GONE);
                        listViewInvite.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On failure only the stack trace is printed, so the progress bar stays
                    // visible and the list stays hidden.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the users attending the event: attendee rows give user ids, and a second query turns
     * those ids into ParseUser objects for the list.
     */
    private void displayListViewWithHost(String eventID) {
        listID = new ArrayList<String>();
        contactList = new ArrayList<FriendObject>();
        isCallBackGetName = false;
        contactLenght = 0;

        KOAttendeeQueries.getAttendingByEventID(eventID, new CallBackFromParse<Object, List<Attendee>>() {

            @Override
            public void done(Object request, List<Attendee> list) {
                if (list != null) {
                    ArrayList<String> listIds = new ArrayList<>();
                    for (Attendee itemAttendee : list) {
                        ParseObject paseObject = itemAttendee.getAttendingUser();
                        listIds.add(paseObject.getObjectId());
                    }
                    KOUserQueries.getUserFromIds(listIds, new CallBackFromParse<Object, List<ParseUser>>() {
                        @Override
                        public void done(Object request, List<ParseUser> resultUser) {
                            // With no attendees or no users found nothing is shown, and the screen
                            // stays in its loading state.
                            if (resultUser != null && resultUser.size() > 0) {
                                for (int i = 0; i < resultUser.size(); i++) {
                                    contactList.add(new FriendObject(resultUser.get(i), false));
                                }
                                addListView(contactList);
                                progressBar.setVisibility(View.GONE);
                                listViewInvite.setVisibility(View.VISIBLE);
                                listViewInvite.setTextFilterEnabled(true);
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadContactGroups() {
        ParseQuery<ContactGroup> groupQuery = ParseQuery.getQuery("KOContactGroup");
        groupQuery.whereEqualTo("ownerID", _User.getUser());
        // Raises the query's result cap to 1000 groups.
        groupQuery.setLimit(1000);
        groupQuery.findInBackground(new FindCallback<ContactGroup>() {

            @Override
            public void done(List<ContactGroup> contactGroups, ParseException e) {
                if (e != null || contactGroups == null) {
                    return;
                }
                // Turning notification off during the loop avoids a list refresh for every insert;
                // setting it back to true notifies once.
                dataAdapter.setNotifyOnChange(false);
                for (ContactGroup contactGroup : contactGroups) {
                    // Each group is inserted at position 0, so groups G1, G2, G3 appear as G3, G2,
                    // G1 above all contacts.
                    dataAdapter.insert(new FriendObject(contactGroup), 0);
                }
                dataAdapter.setNotifyOnChange(true);
            }
        });
    }

    /**
     * Replaces the adapter on every call, so earlier checkmarks and selected ids are dropped and
     * the invite button text is not reset.
     */
    private void addListView(ArrayList<FriendObject> contactList) {
    	dataAdapter = new ListViewInviteCustomAdapter(getBaseContext());
    	dataAdapter.addAll(contactList);
        listViewInvite.setAdapter(dataAdapter);
        listViewInvite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Selection state lives in the row's view holder and in the adapter's listIds, and
                // each tap flips both together.
                InviteFriendViewHolder holder = (InviteFriendViewHolder) view.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("invited user id", holder.getObject().getID());
                if (holder.isCheck.getVisibility() == View.VISIBLE) {
                    holder.isCheck.setVisibility(View.INVISIBLE);
                    dataAdapter.listIds.remove(holder.getObject().getID());
                } else {
                    holder.isCheck.setVisibility(View.VISIBLE);
                    dataAdapter.listIds.add(holder.getObject().getID());
                }
                // Example: after two rows are ticked the button reads "Invite(2)"; unticking one
                // gives "Invite(1)".
                bnt_inviter.setText("Invite(" + String.valueOf(dataAdapter.listIds.size()) + ")");
            }
        });
    }

    /**
     * Sizes a ListView to show all rows without scrolling by measuring every row with unspecified
     * constraints.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 100px with a 2px divider give 300 + 2 × 2 = 304px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    
    /**
     * Rebuilds the list every 15 seconds while contactList holds fewer entries than contactLenght,
     * stopping after four rebuilds.
     */
    private void reloadListFriend()
    {
        new CountDownTimer(15000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				// Example: after the first timer countReloadListFriend is 1 and another timer
				// starts; after the fourth it is 4 and the chain ends.
				if (contactList.size() < contactLenght) {
					addListView(contactList);
					countReloadListFriend +=1;
					if (countReloadListFriend < 4)
					{
						reloadListFriend();
					}
				}
				
			}
		}.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Forwards the lifecycle to the loader manager after the framework call; onStop and
    	// onDestroy below do the same.
    	loaderManager.onPause();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	loaderManager.onStop();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	loaderManager.onDestroy();
    }

}
