/*
 * Drives a three-page wizard that creates a new event or edits an existing one, then uploads its
 * photos, saves it to Parse and opens the invite flow. The child layouts never call the fragment
 * directly: they post messages whose arg1 is one of the codes below to mHandler, and the handler
 * dispatches on that code. Saving runs in this order: form fields are copied into the Event, dirty
 * photo files are uploaded, the event is saved, and SaveEventCallback then builds the invite text
 * and URL that the later SMS and push steps read. Location updates are connected only while the
 * fragment is resumed; each new fix is kept for the geo point and is also turned into an address
 * for the first page.
 */
package com.renrivan.kickon.ui.KickOnNew.Controllers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.location.LocationListener;
import com.renrivan.kickon.Config;
import com.renrivan.kickon.Consts;
import com.renrivan.kickon.Injector;
import com.renrivan.kickon.QueryTools.BlockingQuery;
import com.renrivan.kickon.QueryTools.KickOnQuery;
import com.renrivan.kickon.QueryTools.ParseExecutable;
import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.AppActivity;
import com.renrivan.kickon.api.loader.LoadCompleteCallback;
import com.renrivan.kickon.api.request.GetAddressRequest;
import com.renrivan.kickon.bl.callback.ThreadSafeResultCallback;
import com.renrivan.kickon.bl.data.holder.KickonCreationData;
import com.renrivan.kickon.bl.log.Logger;
import com.renrivan.kickon.bl.network.error.ApplicationError;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.fragment.LoaderFragment;
import com.renrivan.kickon.toolbox.FriendObject;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.ui.KickOnNew.Views.FirstLayout;
import com.renrivan.kickon.ui.KickOnNew.Views.NewKickOnLayout;
import com.renrivan.kickon.ui.KickOnNew.Views.SecondLayout;
import com.renrivan.kickon.ui.activity.InviteFriendsActivity;
import com.renrivan.kickon.ui.fragment.Constants;
import com.renrivan.kickon.ui.navigation.NavigationBar;
import com.renrivan.kickon.ui.widget.wizard.FlipperWizard;
import com.renrivan.kickon.ui.widget.wizard.Wizard;
import com.renrivan.kickon.utils.CalendarUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SendCallback;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that hosts the creation wizard and receives location updates for the event address.
 */
@SuppressWarnings("deprecation")
public class NewKickOnFragment extends LoaderFragment implements LocationListener {

    /**
     * Values passed to NewKickOnLayout.setState; the two wizard states are one above WORKING_STATE
     * plus the page index, as getCurrentPageState computes.
     */
    public static final int WORKING_STATE = 1;
    public static final int WIZARD_PAGE_1_STATE = 2;
    public static final int WIZARD_PAGE_2_STATE = 3;
    /**
     * Message codes carried in Message.arg1 and dispatched by mHandler; they share one number
     * space with each other, but not with the state constants above.
     */
    public static final int ADD_EVENT_PHOTO = 1;
    public static final int DELETE_EVENT_PHOTO = 2;
    public static final int SEND_PRIVATE_MESSAGE = 3;
    public static final int SEND_PRIVATE_SMS = 4;
    public static final int SHOW_FACEBOOK_INVITE_DIALOG = 5;
    public static final int SAVE_EVENT = 6;
    public static final int UPDATE_EVENT = 7;
    public static final int SAVE_OR_UPDATE_EVENT = 8;
    public static final int CREATION_WIZARD_PUSH_NOTIFICATION = 9;
    public static final int ADD_TO_INVITED_LIST = 10;
    public static final int REMOVE_FROM_INVITED_LIST = 11;

    /**
     * Bundle key under which the add and remove invite messages carry a user id.
     */
    public static final String INVITED_USER_ID_NAME = "invited user id";

    /**
     * Static, so one copy is shared by every instance of this fragment; displayListView resets all
     * four before each contact load.
     */
    static int contactLenght = 0;
    static List<String> listID = new ArrayList<String>();
    static ArrayList <FriendObject> contactList = new ArrayList<FriendObject>();
    static boolean isCallBackGetName = false;

	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String TYPE = "__type";
	
	/**
	 * Bundle key for the position of the photo that DELETE_EVENT_PHOTO removes; a missing key
	 * reads as -1.
	 */
	public static final String CURRENT_PHOTO_INDEX_NAME = "current photo index";
	
	private View frmFooter;
	
	NewKickOnLayout newKickOnLayout;

	/**
	 * Null while the event is being created; it is set from eventParamHolder when editing, or by
	 * the first updateOrNewLocalEventFromViews call. From then on, later calls update the same
	 * object.
	 */
	Event event;

    /**
     * Request code for the gallery picker, matched again in onActivityResult.
     */
    private final int RESULT_LOAD_IMAGE = 12323;
    CreationWizard creationWizard;

    /**
     * Handler built without an explicit Looper, so it runs on the thread that constructs the
     * fragment; the first page, the second page and the main layout all post to it.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // The picker opens only while the photo list holds three or fewer entries. That is the
            // local bitmap list before the first save and the event's own list after it.
            if(msg.arg1 == ADD_EVENT_PHOTO) {

                // if is we cant add, quit
                if(event == null) {

                    if(eventPhotoBitmaps.size() > 3) {
                        return false;
                    }
                } else if(event.getPhotos() != null && event.getPhotos().size() > 3) {
                    return false;
                }

                // we can still add, show open media store
                OpenMediaStore();
            }
            else if (msg.arg1 == DELETE_EVENT_PHOTO) {

                // get the photo index
                int currentPhotoIndex = msg.getData().getInt(CURRENT_PHOTO_INDEX_NAME, -1);

                // quit if no index
                if(currentPhotoIndex < 0) {
                    // A missing index returns false so nothing is removed.
                    return false;
                }

                // if we have a saved event
                if(event != null) {
                    // For a saved event, the index points into the event's photo list; an index
                    // out of range is ignored and the list is written back unchanged.
                    List<Object> eventPhotos = event.getPhotos();
                    if (eventPhotos == null) eventPhotos = new ArrayList<Object>();

                    // try to remove item
                    try {
                        eventPhotos.remove(currentPhotoIndex);
                    } catch (IndexOutOfBoundsException error) {
                    }
                    // set the photos of the event locally
                    event.setPhotos(eventPhotos);
                } else if(currentPhotoIndex < eventPhotoBitmaps.size()) {
                    // Before the first save the photos are the local bitmaps and their files, kept
                    // at the same positions.
                    eventPhotoBitmaps.remove(currentPhotoIndex);
                    eventPhotoFiles.remove(currentPhotoIndex);
                    creationWizard.firstLayout.setEventPhotoBitmaps(eventPhotoBitmaps);
                    // The cover index moves to the last remaining photo, or to 0 when none remain;
                    // for example, deleting index 1 of three photos leaves two and sets the cover
                    // index to 1.
                    creationWizard.firstLayout.setCurentIndexImageCoverPhoto(Math.max(0, eventPhotoBitmaps.size() - 1));
                }
            }
            else if (msg.arg1 == SEND_PRIVATE_MESSAGE)
            {
                // Both texts are null until a save has succeeded, because only SaveEventCallback
                // sets them.
                sendPrivateMessage(saveEventCallback.sendSMSInvited,saveEventCallback.sendSMSURL);
            }
            else if (msg.arg1 == SEND_PRIVATE_SMS)
            {
                sendPrivateSMS(saveEventCallback.sendSMSInvited);
            }
            else if (msg.arg1 == SHOW_FACEBOOK_INVITE_DIALOG)
            {
                ShowDialogFacebookInviter();
            } else if(msg.arg1 == SAVE_EVENT) {
                // we verify the data
                if(checkCorrectData()) {
                    // The layout switches to its working state before the save starts;
                    // SaveEventCallback returns it to page one if the save fails.
                    newKickOnLayout.setState(WORKING_STATE);
                    saveEvent();
                    // Only the SAVE_EVENT code adds the event to the calendar. It runs right after
                    // saveEvent returns, while photo uploads and the event save may still be in
                    // progress.
                    CalendarUtils.addKickonToCalendar(event);
                }
            } else if (msg.arg1 == UPDATE_EVENT) {

                // we verify the data
                if(checkCorrectData()) {
                    newKickOnLayout.setState(WORKING_STATE);
                    saveEvent();
                }
            } else if(msg.arg1 == SAVE_OR_UPDATE_EVENT){

                // if null, we are creating a event
                if(event == null) {

                    // we verify the data
                    if(checkCorrectData()) {
                        newKickOnLayout.setState(WORKING_STATE);
                        saveEvent();
                    }
                } else {

                    // we verify the data
                    if(checkCorrectData()) {
                        newKickOnLayout.setState(WORKING_STATE);
                        saveEvent();
                    }
                }
            }
            else if(msg.arg1 == CREATION_WIZARD_PUSH_NOTIFICATION) {

                // The analytics event records whether anyone was invited; a push is sent only when
                // the invited list is not empty.
                if(usersInvitedToEventIds.isEmpty()){
                    FlurryAgent.logEvent("com.kickon.mainmenu.createevent.invite.none");
                } else {
                    FlurryAgent.logEvent("com.kickon.mainmenu.createevent.invite.internal");

                    // push notification
                    creationWizard.pushNotification(saveEventCallback.sendSMSInvited, usersInvitedToEventIds);
                }
            }
            else if(msg.arg1 == ADD_TO_INVITED_LIST) {
                String invitedUserId = msg.getData().getString(INVITED_USER_ID_NAME);
                // Ids are kept in a list, so adding the same id twice keeps two entries, and each
                // remove message takes out only the first match.
                if(invitedUserId != null) usersInvitedToEventIds.add(invitedUserId);

            } else if(msg.arg1 == REMOVE_FROM_INVITED_LIST) {
                String invitedUserId = msg.getData().getString(INVITED_USER_ID_NAME);
                if(invitedUserId != null) usersInvitedToEventIds.remove(invitedUserId);
            }

            return true;
        }
    });

    /**
     * Last fix from the location service; it stays null until the first update arrives, and then
     * no geo point is stored.
     */
    private Location location; 							
    
    /**
     * Before the first save, the bitmaps and the ParseFiles are appended and removed together, so
     * index i in both lists refers to the same photo.
     */
    List<Bitmap> eventPhotoBitmaps = new ArrayList<Bitmap>();
    List<ParseFile> eventPhotoFiles = new ArrayList<ParseFile>();
    /**
     * Object ids of the users picked on the second page; the add and remove messages change it,
     * and the push step reads it.
     */
    List<String> usersInvitedToEventIds = new ArrayList<String>();
    /**
     * One-shot static slot that the caller fills with the event to edit before this fragment is
     * created; lostParams moves it into event and clears it.
     */
    public static Event eventParamHolder;
    
    /**
     * One shared callback for every event save, so its SMS text and URL always belong to the most
     * recent successful save.
     */
    SaveEventCallback saveEventCallback = new SaveEventCallback();
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // Must run before the layouts are built, since the main layout and the first page both
        // read event.
        lostParams();

		View rootView = inflater.inflate(R.layout.fragment_newkickon, container, false);
		
		initObject(savedInstanceState);
		
		newKickOnLayout = (NewKickOnLayout)rootView.findViewById(R.id.newKickOnLayout);
		newKickOnLayout.setParentHandler(mHandler);

        if(event != null) {
            newKickOnLayout.setEvent(event);
        }

        newKickOnLayout.initialize();

        frmFooter = rootView.findViewById(R.id.frm_footer);

        // The wizard pages are inflated here. displayListView is called only afterwards, because
        // its callback writes into creationWizard.secondLayout.
        creationWizard = new CreationWizard((ViewFlipper) rootView.findViewById(R.id.creation_flow));
        creationWizard.setOnNavigationChangedListener(new Wizard.OnNavigationChangedListener() {

            @Override
            public void onUpperBoundTouched() {
                // Reaching the last page only logs; the save itself is started by the handler
                // messages.
                createKickon();
            }

            @Override
            public void onLowerBoundTouched() {
            }

            @Override
            public void onPageSelected(int position) {

                NavigationBar navigationBar = ((AppActivity) getActivity()).getNavigationBar();
                switch (position) {
                    case 0:

                        if(event == null) {
                            navigationBar.setActionTitle(getResources().getString(R.string.create_kickon_new));
                        } else {

                            // When editing, page one gets a text "Save" action in the navigation
                            // bar in place of the invite steps.
                            TextView tvSave = new TextView(getActivity());
                            tvSave.setText("Save");
                            tvSave.setTextColor(getResources().getColor(R.color.menu_selector));
                            tvSave.setTextSize(22);

                            navigationBar.setActionTitle(getResources().getString(R.string.create_kickon_edit));
                            navigationBar.setRightAction(tvSave, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // we verify the data
                                    if(checkCorrectData()) {
                                        newKickOnLayout.setVisibility_creationControl(View.GONE);
                                        // This may create or update the event object from the form
                                        // fields before the background save is queued.
                                        updateOrNewLocalEventFromViews();
                                        // The save goes on in the background after the screen closes.
                                        new BlockingQuery(new ParseExecutable(event), KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND).executeQuery();
                                        // The editing path saves without saveEventCallback, so no
                                        // attendee is created and no invite text is built.
                                        getActivity().finish();
                                    }
                                }
                            });
                        }

                        // The save bar is shown on page one and the invite bar on page two; each
                        // page hides the other bar.
                        newKickOnLayout.setVisibility_saveBar(View.VISIBLE);
                        newKickOnLayout.setVisibility_inviteBar(View.INVISIBLE);
                        break;
                    case 1:
                        navigationBar.setActionTitle(getResources().getString(R.string.create_kickon_new));
                        newKickOnLayout.setVisibility_saveBar(View.INVISIBLE);
                        newKickOnLayout.setVisibility_inviteBar(View.VISIBLE);
                        break;
                    case 2:
                        navigationBar.setActionTitle(getResources().getString(R.string.create_kickon_new));
                        break;
                    default:
                        break;
                }
            }
        });
        creationWizard.addAllPages(container);
        // Starting on page 0 fires onPageSelected(0), assuming the base wizard reports the jump,
        // which sets the title and action for create or edit mode.
        creationWizard.jumpTo(0);

        // The layout state is set to page one separately, since jumpTo only moves the flipper.
        newKickOnLayout.setState(WIZARD_PAGE_1_STATE);
        displayListView();		
		return rootView;
	}

    /**
     * Takes the event handed over through the static slot, if any, and clears the slot so a later
     * fragment does not reuse it.
     */
    private final void lostParams() {
        if(eventParamHolder != null) {
            event = eventParamHolder;
        }
        eventParamHolder = null;
    }
	
	/**
	 * Shows a two-button dialog; confirming opens the store page for the package named in the
	 * market URI.
	 */
	public void ShowDialogFacebookInviter()
	{		
		
		final Dialog dialog = new Dialog(getActivity());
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
			public void onClick(View arg0) {
				String packageName ="com.facebook.orca";
					Intent intentMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));   
					startActivity(intentMarket);
					dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	/**
	 * Returns true when the package manager has a launch intent for the package, which is how
	 * installed apps are detected here.
	 */
	private boolean isPackageInstalled(String packagename) {
	    PackageManager pm = getActivity().getPackageManager();
	    Intent intent = pm.getLaunchIntentForPackage(packagename);
	    if (intent == null) {
	    	return false;
	    } else {
	        return true;
	    }
	}
	private void initObject(Bundle savedInstanceState)
	{

	}

	
	/**
	 * Copies the form into the event, then uploads any photo files not yet saved; the event is
	 * saved only after every such upload has succeeded.
	 */
	public void saveEvent() {

        updateOrNewLocalEventFromViews();

        // we get all the photos of the event
        List<Object> files = event.getPhotos();

        // if we have photos
        if(files != null && files.size() > 0) {

            // One flag per photo, with false meaning the file still needs uploading. The whole
            // list is filled before any upload starts, so each callback's index is already valid.
            final List<Boolean> filesSaved = new ArrayList<Boolean>();

            // we iterate trough them to create the saved list
            for(int i = 0; i < files.size(); i++) {
                ParseFile file = (ParseFile) files.get(i);

                // check if the photos need save
                if(file.isDirty()) {

                    // it need to be saved and have a callback
                    filesSaved.add(false);

                } else {

                    // no save needed no callback
                    filesSaved.add(true);
                }
            }

            // we iterate trough them to create the callbacks
            for(int i = 0; i < files.size(); i++) {

                // check if the photos need save
                try {
                    final ParseFile file = (ParseFile) files.get(i);

                    if(file.isDirty()) {
                        // Each upload gets its own callback that holds the shared flag list and
                        // its position; for example, with flags true, false, true, only index 1
                        // uploads, and its callback saves the event once every flag is true.
                        ParseFileSaveCallback saveCallback = new ParseFileSaveCallback(files, filesSaved, i);
                        file.saveInBackground(saveCallback);
                    }
                } catch (ClassCastException classCastException) {
                }
            }

            // With no photo to upload no upload callback runs, so the event is saved here.
            if(!filesSaved.contains(false)) {
                BlockingQuery query = new BlockingQuery(new ParseExecutable(event, saveEventCallback), KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND);
                query.executeQuery();
            }
        } else {

            // With a callback, a successful save goes on to the attendee and invite steps in
            // SaveEventCallback; without one, the event is only saved.
            if(saveEventCallback == null) {
                BlockingQuery query = new BlockingQuery(new ParseExecutable(event), KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND);
                query.executeQuery();
            } else {
                BlockingQuery query = new BlockingQuery(new ParseExecutable(event, saveEventCallback), KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND);
                query.executeQuery();
            }
        }
    }

	@Override
	public void onLocationChanged(Location location) {
        // Kept for the next time the form is copied into the event, where it becomes the geo
        // point.
        this.location = location;

		loadAddress(location);
	}
	
	private void loadAddress(Location location) {

		// The address lookup runs through the loader manager, and its result replaces the address
		// field on page one when it arrives.
		getFragmentLoaderManager().load(new GetAddressRequest(location), new LoadCompleteCallback<String>() {

			@Override
			public void onLoaded(String address) {
                creationWizard.firstLayout.setAddress(address);
			}
		});
	}

	
	/**
	 * Opens the invite screen with the saved event's object id and name. The result code goes to
	 * the activity, because the activity starts it.
	 */
	private void toInviteFriendActivity(Event kickon) {

		Intent intent = new Intent(getActivity(), InviteFriendsActivity.class);
		intent.putExtra("object_id", kickon.getObjectId());
		intent.putExtra("title",kickon.getName());
		getActivity().startActivityForResult(intent, Consts.RequestCodes.INVITE_FRIENDS);

	}
	
	/**
	 * Creates the Event on first use and copies every form field into it. The body runs only when
	 * the wizard exists, so called before onCreateView it leaves event unchanged.
	 */
	public void updateOrNewLocalEventFromViews() {

        Event kickon = null;
        boolean foundEvent = true;

        if(event == null) {
            kickon = new Event();
            foundEvent = false;
        } else {
            kickon = event;
        }
		
		// we look for the address
        if(creationWizard != null) {
            // A missing address field is skipped and the earlier value on the event is kept.
            try {
                String kickonAddress = creationWizard.firstLayout.getAddress();
                kickon.put("address",kickonAddress);
            } catch (NullPointerException nullPointerException) {
            }

            // we set a location if we have one
            try {
                // With no location fix yet, location is null, the call throws, and the catch below
                // leaves the location unset.
                ParseGeoPoint parseGeoPoint = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
                if(parseGeoPoint != null) kickon.put("location", parseGeoPoint);

            } catch (Exception exception) {
            }

            // we set a date if we have one
            try {
                Date kickonTime = creationWizard.firstLayout.getTime();
                kickon.put("date", kickonTime);
            } catch (IllegalArgumentException exception) {
                Date kickonTime = new GregorianCalendar().getTime();
                kickon.put("eventName", kickonTime);
            }

            // we set the description
            try {
                String description = creationWizard.firstLayout.getDescription();
                kickon.put("eventDescription", description);
            } catch (NullPointerException exception) {
            }

            // we set the name of the event
            try {
                String name = creationWizard.firstLayout.getName();
                kickon.put("eventName", name);
            } catch (NullPointerException exception) {
            }

            // we set the maximum number of members

            kickon.put("maxMembers", 40);

            // we set the photos

            if(!foundEvent) {

                ArrayList<Object> files = new ArrayList<Object>();

                for(ParseFile parseFile : eventPhotoFiles) {
                    files.add(parseFile);
                }

                kickon.addPhotos(files);

                // From here on, event is non-null, so later calls update this same object instead
                // of creating another one.
                event = kickon;
            }

            // we set the organizer
            kickon.getRelation("organisers").add(_User.getUser());

            kickon.setPrivacyStatus(creationWizard.firstLayout.getPrivacyStatus());

            // min age
            kickon.put("minAge", creationWizard.firstLayout.getFilterAgeFrom());

            // max age
            kickon.put("maxAge", creationWizard.firstLayout.getFilterAgeTo());

            // filter by uni
            List<String> filters = creationWizard.firstLayout.getFilterUniversities();
            kickon.addUniversityFilter("universitiesFilter", filters);

            // filter by email
            filters = creationWizard.firstLayout.getFilterEmail();
            kickon.addUniversityFilter("emailsFilter", filters);
        }
	}
	
	/**
	 * Shows the given message in the same one-button dialog layout that showDialog uses.
	 */
	public void ShowErrorDialog(String message)
	{
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_connected_wifi_3g);
		Button dialogOK = (Button) dialog.findViewById(R.id.dialog_confrim_ok);		
		TextView txtView = (TextView) dialog.findViewById(R.id.dialog_confrim_delete_event_title);
		txtView.setText(message);
		dialogOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	  /**
	   * Sends a push to the given channels; the text includes the current user's object id.
	   */
	  public void sendMessage(List<String> group) {

        ParsePush push = new ParsePush();

        String message = "Client message: " + ParseUser.getCurrentUser().getObjectId();

        push.setChannels(group);
        push.setMessage(message);
        push.sendInBackground();
    }
	
	/**
	 * Builds the push payload: the alert text, an action name and the invite URL. A JSON failure
	 * is rethrown unchecked.
	 */
	private JSONObject getJSONDataMessage(String message,String urlInvite)	
	 {	      
	      
	      try {
	         JSONObject data = new JSONObject();
	         data.put("alert", message);	 
	         data.put("action", "acticon_invited");
	         data.put("url", urlInvite);
	         return data;            
	     } 
	      catch (JSONException x) 
	      {
	          throw new RuntimeException("Something wrong with JSON", x);
	      }
	  }
	  
	/**
	 * Checks name, then address, then date, in that order. The first failure shows one dialog and
	 * stops, and true is returned only when all three pass.
	 */
	public boolean checkCorrectData() {
		boolean correctData = false;
		try {
			String name = creationWizard.firstLayout.getName();
			// The pattern matches empty or whitespace-only text, so a name of "   " counts as
			// missing.
			if(name == null || name.matches("^\\s*$")) {
				// dialog error
				showDialog("Please enter KickOn's name");
				return false;
			}
		} catch (NullPointerException nullPointerException) {
			showDialog("Please enter KickOn's name");
			return false;
		}
		
		try {
			String address = creationWizard.firstLayout.getAddress();
			if(address == null || address.matches("^\\s*$")) {
				// dialog error
				showDialog("Please enter KickOn's address.");
				return false;
			}
		} catch (NullPointerException nullPointerException) {
			showDialog("Please enter KickOn's address.");
			return false;
		}
		
		try {
			Date time = creationWizard.firstLayout.getTime();
			if(time == null) {
				// dialog error
				showDialog("Please enter KickOn's date/time");
			} else {
				// we verify the date is in the future
				if(time.getTime() <= new GregorianCalendar().getTimeInMillis()) {
					showDialog("Please select a date/time in the future");
				} else {
					correctData = true;
				}
			}
		} catch (NullPointerException nullPointerException) {
			showDialog("Please enter KickOn's date/time");
		}

		
		
		return correctData;
	}
	
	/**
	 * Only logs; called when the wizard reaches its last page.
	 */
	private void createKickon(){
		Logger.logMessage("Create kickon dude");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        onActivityResultFacebookMessenger(requestCode, resultCode, data);

        // Matches the picker started by OpenMediaStore. Results for INVITE_FRIENDS are started from
        // the activity, so they go to the activity and not here.
        if(requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {

            // The image is decoded off the main thread, and the callback is posted back to the
            // main looper, so the lists and views below are changed on the UI thread.
            ImageUtils.decodeFromUri(getActivity(), data.getData(), new ThreadSafeResultCallback<Object, Bitmap>(Looper.getMainLooper()) {

                @Override
                public void doOnSuccess(Object request, Bitmap result) {

                    // if we haven't yet saved the event
                    if (event == null) {

                        // we add the bitmaps to the list
                        eventPhotoBitmaps.add(result);

                        // for saving on creation model
                        eventPhotoFiles.add(ImageUtils.bitMapToParseFile(result));

                        // we set the photos on the page
                        if (eventPhotoBitmaps.size() <= 3) {
                            creationWizard.firstLayout.setEventPhotoBitmaps(eventPhotoBitmaps);
                        }

                        // we update the current index we had created
                        creationWizard.firstLayout.setCurentIndexImageCoverPhoto(eventPhotoBitmaps.size() - 1);
                    } else {
                        // For a saved event, the bitmap goes to the event itself instead of the
                        // local lists.
                        event.addPhoto(result);
                    }
                }

                @Override
                public void doOnError(ApplicationError error) {

                }
            });
        }
	}

	/**
	 * Sets a shared flag in Constants that marks the current event as the user's own.
	 */
	public void viewDetail()
	{
		Constants.isYourKickOn = true;
	}

	/**
	 * Started from the fragment, not the activity, so the result comes back to this fragment's
	 * onActivityResult.
	 */
	public void OpenMediaStore() {

        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	public void sendPrivateMessage(String message, String urlInvite)
	{
    }
	
	/**
	 * Opens the system messaging app with the text filled in. A null message does nothing, and a
	 * device with no handler shows an error toast.
	 */
	public void sendPrivateSMS(String message)
	{				
		if(message!=null)
		{
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", message);
			sendIntent.setType("vnd.android-dir/mms-sms");

			try {
				startActivity(sendIntent);
			} catch (ActivityNotFoundException exception) {
				exception.printStackTrace();
                Toast.makeText(getActivity(), R.string.send_sms_error_message, Toast.LENGTH_LONG).show();
			}
		}			
	}
	
	@Override
	public void onResume() {
        super.onResume();

		try {
            // Location updates are connected on resume and disconnected in onPause, so fixes
            // arrive only while the fragment is visible. A connection failure is shown as a short
            // toast.
            Injector.LOCATION_MANAGER().connect(this);
		} catch (ConnectException e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}

    }

	@Override
	public void onPause() {
		super.onPause();
        Injector.LOCATION_MANAGER().disconnect();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*****
     * Loads the contacts who are using the app ( Parse users ) into the invite list
     *****/
    private void displayListView() 
    {
        // Fresh lists are assigned instead of being cleared, so any list handed to an earlier
        // second page keeps its old contents.
        listID = new ArrayList<String>();
        contactList = new ArrayList<FriendObject>();
        isCallBackGetName = false;
        contactLenght = 0;
        ParseQuery<ParseObject> query = ParseQuery.getQuery("KOContact");
		// Loads the current user's contact rows and includes the linked user in the same query.
		query.whereEqualTo("ownerUser", _User.getUser())
	       .include("associatedUser");
		FindCallback<ParseObject> callback = new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> objects, ParseException e) {
				if (e == null) 
				{
					if(!objects.isEmpty()) {
						for(ParseObject object : objects) {
							ParseUser user  = object.getParseUser("associatedUser");
							// Skips rows with no linked user and the current user's own row.
							if(user != null && !user.getObjectId().equals(_User.getUser().getObjectId())) {
								FriendObject friend = new FriendObject(user, false);
								contactList.add(friend);
							}
						}
                        // The second page is filled only when the query returned rows; an empty
                        // result leaves its list as it was.
                        creationWizard.secondLayout.setContactList(contactList);
                        creationWizard.secondLayout.initializeListViewShowInviteListView();
                    }
				} else {
					e.printStackTrace();
				}
			}
		};

        // The find runs in the background through BlockingQuery, and the callback above handles
        // the rows.
        BlockingQuery blockingQuery = new BlockingQuery(new ParseExecutable(query, callback), KickOnQuery.EXECUTE_FIND_IN_BACKGROUND);
        blockingQuery.executeQuery();
	}
	
	// Custom dialog
    public void showDialog(String message) {	
    	final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Include dialog.xml file
		dialog.setContentView(R.layout.dialog_connected_wifi_3g);
		
		Button dialogOK = (Button) dialog.findViewById(R.id.dialog_confrim_ok);		
		TextView txtView = (TextView) dialog.findViewById(R.id.dialog_confrim_delete_event_title);
		txtView.setText(message);
		dialogOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
    }
        
    /**
     * Three-page flipper wizard whose page views and layouts belong to this fragment, and whose
     * layouts post back to mHandler.
     */
    public final class CreationWizard extends FlipperWizard<KickonCreationData> {

        private FirstLayout firstLayout;
        private SecondLayout secondLayout;
        /**
         * One data holder per wizard, returned as the same instance on every getData call.
         */
        private KickonCreationData data = new KickonCreationData();

        public CreationWizard(ViewFlipper viewFlipper) {
            super(viewFlipper);
        }

        @Override
        public KickonCreationData getData() {
            return data;
        }

        /**
         * Pages are added in order 0, 1, 2, and each position's view comes from createPage.
         */
        public void addAllPages(ViewGroup container) {
            addPage(container, 0);
            addPage(container, 1);
            addPage(container, 2);
        }

        @Override
        public View createPage(ViewGroup container, int position) {
            View page = null;
            switch (position) {
            case 0:
                page = setUpFirstPage(container);
                break;
            case 1:
                page = setUpSecondPage(container);
                break;
            case 2:
                page = setUpThirdPage(container);
                break;
            default:
                // Any position other than 0 to 2 falls back to the base wizard's page.
                page = super.createPage(container, position);
                break;
            }
            return page;
        }

        private View setUpFirstPage(ViewGroup container) {
            View creationFlowOne = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.view_kickon_creation_step1, container, false);

            firstLayout = (FirstLayout)creationFlowOne.findViewById(R.id.firstLayout);
            firstLayout.setWizard(this);
            // The first page gets event, which is null when creating, and the handler for its
            // photo, save and address messages.
            firstLayout.setEvent(event);
            firstLayout.setParentHandler(mHandler);

            return creationFlowOne;
        }

        /**
         * Shows a notice asking for a future date and time, with a close button.
         */
        public void ShowDialogTimePicker() {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_kicker_reported);

            TextView txt = (TextView) dialog.findViewById(R.id.txt_Login_WithKichOn_Title);
            txt.setText("KickOn");
            txt.setTextColor(getActivity().getResources().getColor(R.color.kickon_details_bg1));

            TextView tv2 = (TextView) dialog.findViewById(R.id.txtTitle);
            tv2.setText("Please select a date / time in the future");
            Button dialogClose = (Button) dialog.findViewById(R.id.dialog_close);
            dialogClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        private View setUpSecondPage(ViewGroup container) {
            View creationFlowTwo = LayoutInflater.from(container.getContext()).inflate(R.layout.view_kickon_creation_step2, container,
                    false);

            secondLayout = (SecondLayout)creationFlowTwo.findViewById(R.id.secondLayout);
            secondLayout.setParentHandler(mHandler);
            // Hands the second page the same invited-id list that the add and remove messages
            // change.
            secondLayout.setInvitedUsers(usersInvitedToEventIds);

            creationFlowTwo.findViewById(R.id.creation_back).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back on this page goes through the activity's back handling, while back on
                    // the third page moves one wizard page back.
                    getActivity().onBackPressed();
                }
            });

            return creationFlowTwo;
        }

        /**
         * Pushes the invite to every installation whose user id is in receivings. The payload is
         * built from the last successful save, so this must follow SaveEventCallback.
         */
        private void pushNotification(String body, List<String> receivings) {

            // the receiving of the push
            ParseQuery<ParseUser> interestingUsersQuery = ParseUser.getQuery();
            // Limits the users to the given object ids.
            interestingUsersQuery.whereContainedIn("objectId", receivings);

            // the installations to send push to
            ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();
            // Targets the installations that are linked to those users.
            pushQuery.whereMatchesQuery("user", interestingUsersQuery);

            // data for the string
            JSONObject datasend = getJSONDataMessage(saveEventCallback.sendSMSInvited, saveEventCallback.sendSMSURL);

            ParsePush push = new ParsePush();
            push.setQuery(pushQuery);
            push.setData(datasend);
            push.sendInBackground(new SendCallback() {

                @Override
                public void done(ParseException e) {
                    // doesn't care what happen
                    viewDetail();
                }
            });
        }

        private View setUpThirdPage(ViewGroup container) {

            View creationFlowThree = LayoutInflater.from(container.getContext()).inflate(R.layout.view_kickon_creation_step3, container,
                    false);
            creationFlowThree.findViewById(R.id.creation_back).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CreationWizard.this.previous();
                }
            });

            return creationFlowThree;
        }

        public FirstLayout getFirstLayout() {
            return firstLayout;
        }

        public SecondLayout getSecondLayout() {
            return secondLayout;
        }

        /**
         * Maps the page index to a layout state: page 0 gives 0 + 1 + 1 = 2, which is
         * WIZARD_PAGE_1_STATE, and page 1 gives 3, which is WIZARD_PAGE_2_STATE.
         */
        public int getCurrentPageState() {
            return getCurrentPage() + WORKING_STATE + 1;
        }
    }

    /**
     * Upload callback for one photo file; every callback from one saveEvent call shares the same
     * flag list.
     */
    private class ParseFileSaveCallback implements SaveCallback {

        List parseFiles;
        List<Boolean> saved;
        /**
         * Index of this file in both the photo list and the flag list.
         */
        int position;

        private ParseFileSaveCallback(List parseFiles, List<Boolean> saved, int position) {
            this.parseFiles = parseFiles;
            this.saved = saved;
            this.position = position;
        }

        @Override
        public void done(ParseException e) {

            // A failed upload leaves its flag false, so the event save does not start from this
            // batch; the error goes to the event save's callback instead.
            if(e != null) {
                // A failed upload is passed to the event save callback, which shows the error and
                // returns the form to page one.
                saveEventCallback.done(e);
            } else {
                saved.set(position, true);

                // Only the callback that finds every flag true goes on to save the event; earlier
                // ones return here.
                for(Boolean savedPhoto : saved) {

                    // if there is a photo yet to be saved, return out of this signal to wait for that
                    if(!savedPhoto) return;
                }

                if(saveEventCallback == null) {
                    BlockingQuery query = new BlockingQuery(new ParseExecutable(event), KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND);
                    query.executeQuery();
                } else {
                    BlockingQuery query = new BlockingQuery(new ParseExecutable(event, saveEventCallback), KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND);
                    query.executeQuery();
                }
            }
        }
    }

    /**
     * Receives the event save result, and on success prepares the invite data and opens the invite
     * screen.
     */
    private class SaveEventCallback implements SaveCallback{

        /**
         * Invite text and URL, both null until a save succeeds; the SMS and push steps read them.
         */
        public String sendSMSInvited;
        public String sendSMSURL;

        @Override
        public void done(ParseException e) {

            // Not saved: the form comes back so that the save can be tried again.
            if(e != null) {
                // The layout leaves its working state so the form can be edited and saved again.
                newKickOnLayout.setState(WIZARD_PAGE_1_STATE);
                showDialog("The KickOn could not be saved: " + e.getLocalizedMessage());
                return;
            }

            // On success, the current user is registered as an attendee of the saved event before
            // the invites are built.
            Attendee.createAnAttendeeWithNewEvent(event);

            // we set the message to send via sms
            sendSMSInvited = "You have been invited to " + ParseUser.getCurrentUser().getString("firstName") + " " + ParseUser.getCurrentUser().getString("lastName") + "'s KickOn '"+event.getString("eventName")+"'.Please click the following link for more info: ";

            // The invite URL is the configured base followed by "?inviterID=" with the current
            // user's object id and "&eventID=" with the saved event's object id.
            sendSMSInvited = sendSMSInvited+Config.getInstance().getUrlInviteFriend() +"?inviterID="+ParseUser.getCurrentUser().getObjectId()+"&eventID="+event.getObjectId();

            sendSMSURL = Config.getInstance().getUrlInviteFriend() +"?inviterID="+ParseUser.getCurrentUser().getObjectId()+"&eventID="+event.getObjectId();

            toInviteFriendActivity(event);
        }
    }

    /**
     * Called from onActivityResult with every result before the image check.
     */
    public void onActivityResultFacebookMessenger(int requestCode, int resultCode, Intent data) { }
}
