/*
 * Runs a chat screen for either an event's group chat or a one-to-one conversation, chosen by the
 * idEvent or idSender extra. onCreate marks the device's installation as "isOnline" and adds
 * PlaceholderFragment, whose view setup finds or creates the chat group, loads its messages and
 * builds the list adapter through getImageProfileFromIds. The activity fields idGroup, listUser,
 * latest_message and timer are shared between the activity and the inner fragment's asynchronous
 * callbacks. idGroup stays empty until a group lookup or save callback sets it, and sending
 * depends on it. A timer polls for newer messages every ten seconds, and sending saves the
 * message, pushes to listed users not in a chat, and writes UserNotification rows.
 */
package com.renrivan.kickon.ui.ShowMessage.Controllers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.renrivan.kickon.QueryTools.BackgroundQueryQue;
import com.renrivan.kickon.QueryTools.BlockingQuery;
import com.renrivan.kickon.QueryTools.DefaultKickOnQuery;
import com.renrivan.kickon.QueryTools.KickOnQuery;
import com.renrivan.kickon.QueryTools.ParseExecutable;
import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.callback.CallBackFromParse;
import com.renrivan.kickon.bl.message.Message;
import com.renrivan.kickon.bl.queries.KOChatMessageQueries;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.ChatGroup;
import com.renrivan.kickon.client.ChatMessage;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client.UserNotification;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.ui.ShowMessage.Views.ShowMessageLayout;
import com.renrivan.kickon.ui.adapter.AwesomeAdapter;
import com.renrivan.kickon.ui.fragment.BaseKickOnFragment;
import com.renrivan.kickon.ui.fragment.KickOnActivity;
import com.renrivan.kickon.ui.navigation.NavigationMenu;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SendCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowMessageActivity extends KickOnActivity{

	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Activity activity;
	/**
	 * Empty until a chat group lookup or save callback sets it. sendMessage sends nothing while it
	 * is empty, and onStop passes it to clearIndividualNotification.
	 */
	String idGroup = "";
	String idEvent = ""; // get notification from event id

	/**
	 * Starts as the "title" extra and is replaced by the event's eventName in getEvent. It is used
	 * as the navigation title and inside push URLs, and it is copied into sender.
	 */
	String title = "";

	String idPeerIDs = "";
	String idSender = ""; // get notification from individual
	/**
	 * Static, assigned from title each time AddAdapterWithMessage runs.
	 */
	static				  String sender;

	/**
	 * Object ids of push recipients. For an event these are the attendees appended by
	 * getAllListUserChatGroup, and for a private chat this is only idSender. putNotification
	 * matches users against this list.
	 */
	List<String> listUser = new ArrayList<String>();
	/**
	 * Set by getEvent. getAllMessageWithEvent does nothing while it is null, and
	 * createChatGroupByEvent reads its object id.
	 */
	ParseObject eventCurent;

	/**
	 * First element of the most recent message result or the last sent message. It is passed to
	 * the queries that load further messages.
	 */
	ParseObject latest_message;


	/**
	 * Replaced by a fresh Timer on each checkNewMessage call and cancelled in onPause and onStop.
	 */
	Timer timer = new Timer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_message);


		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Marks this device as being in the chat screen. The push query in putNotification skips
		// installations with this value, so users already viewing a chat get no push.
		// onStop clears the mark and onRestart sets it again.
		installation.put("user_message", "isOnline");
		installation.saveInBackground();


		initialize();

		// Stored before the extras are read, so the static field holds this instance even if the
		// extras are missing.
		activity = this;
		/** get idEvent from notificaton event*/
		Bundle extras = getIntent().getExtras();

        // idEvent takes precedence: idSender is read only when idEvent is absent. Extras holding
        // both ids therefore open the event chat.
        if (extras != null) {

			String idE = (String) extras.get("idEvent");
			title = (String) extras.get("title");


			if (idE != null) {
				idEvent = idE;
				Log.v("idEvent", idEvent);
			} else {
				String idS = (String) extras.get("idSender");
				if (idS != null) {
					idSender = idS;
					Log.v("idSender", idSender);
				}
			}

		}


		// The fragment is added only on first creation. After recreation the fragment manager
		// restores it, so adding here again would create a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the in-chat mark before finishing, as onStop does, so pushes reach this device
		// again.
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.put("user_message","");
		installation.saveInBackground();
		finish();
	}


	@Override
	public void onRestart() {
		super.onRestart();
		// Sets the mark again that onStop cleared, since onCreate does not run when the activity
		// comes back.
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.put("user_message", "isOnline");
		installation.saveInBackground();
	}

	@Override
	public void onPause() {

		// A cancelled java.util.Timer accepts no new tasks, so the fragment's onResume starts a
		// new one.
		timer.cancel();
		super.onPause();
	}

	@Override
	public void onStop() {
		timer.cancel();
		// Clears the in-chat mark so this device receives chat pushes again while away from the
		// screen.
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.put("user_message", "");
		installation.saveInBackground();

		// Deletes the stored notifications for the chat being left. The event branch uses the
		// event id, and the private-chat branch uses idGroup.
		if (idEvent != "" && idEvent != null) { // addtTargetObject is event
			/** clear event notification on the show message view*/
			ParseQuery query = UserNotification.clearGroupNotification(idEvent);
			ParseExecutable parseExecutable = new ParseExecutable(query);
			DefaultKickOnQuery defaultKickOnQuery = new DefaultKickOnQuery(parseExecutable, KickOnQuery.EXECUTE_DELETE_IN_BACKGROUND);
			BackgroundQueryQue backgroundQueryQue = new BackgroundQueryQue();
			backgroundQueryQue.addAndExecuteQuery(defaultKickOnQuery);


		} else if (idSender != "") { // targetObject is sender (user)
			/** clean all notification idGroup */
			ParseQuery query = UserNotification.clearIndividualNotification(idGroup);
			ParseExecutable parseExecutable = new ParseExecutable(query);
			DefaultKickOnQuery defaultKickOnQuery = new DefaultKickOnQuery(parseExecutable, KickOnQuery.EXECUTE_DELETE_IN_BACKGROUND);
			BackgroundQueryQue backgroundQueryQue = new BackgroundQueryQue();
			backgroundQueryQue.addAndExecuteQuery(defaultKickOnQuery);
		}
		super.onStop();
	}



	/**
	 * Builds a push to the installations of users in listUser that are not marked "isOnline".
	 * Those users are not viewing a chat at send time.
	 */
	private void putNotification(String messageText, String targetObjectId, String notificationType) {

			ParseQuery<ParseUser> userParseQuery = ParseUser.getQuery();
			userParseQuery.whereContainedIn("objectId", listUser);

			// url to open in app,
			String url = targetObjectId + "$" + title + "$" + notificationType;

			// NOTIFICATION
			ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();
			pushQuery.whereMatchesQuery("user", userParseQuery);
			pushQuery.whereNotEqualTo("user_message", "isOnline");

			// Send push notification to query
			JSONObject datasend = getJSONDataMessage(messageText, url);
			ParsePush push = new ParsePush();
			push.setQuery(pushQuery); // Set your installation query
			push.setData(datasend);
			// The send callback ignores the result, so a failed push is not reported.
			push.sendInBackground(new SendCallback() {

				@Override
				public void done(ParseException e) {
				}
			});
	}
	/**
	 * Payload keys are alert, action and url. A JSONException is rethrown unchecked, so callers
	 * need no checked handling.
	 */
	private JSONObject getJSONDataMessage(String txtAlert, String url) {
		try {
			JSONObject data = new JSONObject();
			data.put("alert", txtAlert);
			data.put("action", "action_message");
			data.put("url", url);
			return data;
		} catch (JSONException x) {
			throw new RuntimeException("Something wrong with JSON", x);
		}
	}

	private void initialize() {
		initializeNavigationMenu(NavigationMenu.Mode.LEFT_RIGHT);
	}

	@Override
	protected int getContainerId() {
		return R.id.container;
	}

	/**
	 * Non-static inner fragment: it reads and writes the activity's fields directly, so its
	 * callbacks share idGroup, listUser and timer with the activity.
	 */
	public class PlaceholderFragment extends BaseKickOnFragment {
		View rootView ;
		ShowMessageLayout showMessageLayout;

		/**
		 * Holds the last author matched inside getImageProfileFromIds.
		 */
		ParseUser usertam;
		List<ParseUser> listEventUsers = new ArrayList<ParseUser>();

		/**
		 * Object ids of messages already held. Checks against it skip duplicates, and it is passed
		 * to the loading queries.
		 */
		List<String> list_ids_message = new ArrayList<String>();


		/**
		 * Set to the number of users returned by the author lookup.
		 */
		int countAvarMax = 0;
		/**
		 * Fetched messages in query order. Sent messages and polled results go in at index 0, and
		 * polling starts only once it is non-empty.
		 */
		List<ParseObject> listChatMessage = new ArrayList<ParseObject>();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {

			rootView = inflater.inflate(R.layout.fragment_showmessage,
					container, false);



			showMessageLayout = (ShowMessageLayout) rootView.findViewById(R.id.showMessageLayout);
			// Only one branch runs. In the event path the event lookup and the attendee lookup
			// start independently, so listUser may fill after the first message is shown.
			if (idEvent != "" && idEvent != null) { // addtTargetObject is event
				getEvent();

				/** get list user when add new member */
				getAllListUserChatGroup();
			} else if (idSender != "") { // targetObject is sender (user)

				getUserByID();

				listUser.add(idSender);
			}
			// Refreshes the layout and starts polling right away. Polling skips its work until
			// listChatMessage holds messages.
			showMessageLayout.refreshView();
			checkNewMessage();

			return rootView;
		}

		public void AddAdapterWithMessage() {

			// Any idGroup change leads here, so the static sender follows the current title.
			sender = title;

			// messages is created here, so addNewMessage and the author lookup depend on this
			// running first.
			messages = new ArrayList<Message>();
			/** load all message with idGroup*/
			ParseQuery listMsg = ChatMessage.getAllMessageFromGroupID(idGroup);


			FindCallback findCallback = new FindCallback<ParseObject>() {
				@Override
				public void done(List<ParseObject> list, ParseException e) {

					// A null result and an empty result are treated alike: the progress indicator
					// is hidden and a toast shows.
					if(list!=null) {
						if (list.size() > 0) {
							listChatMessage = list;
							// Stores the first element as latest_message for the polling query.
							// getImageProfileFromIds then registers all ids and draws the list.
							latest_message = list.get(0);
							getImageProfileFromIds();
						} else {

							showMessageLayout.hideProgress();
							Toast.makeText(getActivity(), "No messages yet!", Toast.LENGTH_SHORT).show();

						}
					}else {
						showMessageLayout.hideProgress();
						Toast.makeText(getActivity(), "No messages yet!", Toast.LENGTH_SHORT).show();

					}
				}

			};

			ParseExecutable parseExecutable = new ParseExecutable(listMsg, findCallback);
			BlockingQuery blockingQuery = new BlockingQuery(ShowMessageActivity.this, parseExecutable, KickOnQuery.EXECUTE_FIND_IN_BACKGROUND);
			blockingQuery.executeQuery();


		}


		/**
		 * Creates a group whose peer string is "currentId|senderId". For example, users u1 and u2
		 * give "u1|u2".
		 */
		public void createChatGroupIndivitual() {

			final ParseObject chatGroup = ChatGroup.createChatGroup("", ParseUser.getCurrentUser().getObjectId() + "|"
					+ idSender);

			SaveCallback saveCallback = new SaveCallback() {
				@Override
				public void done(ParseException e) {
					// On success the new id becomes idGroup and messages load, which for a fresh
					// group shows the "No messages yet!" toast. On failure only the progress
					// indicator is hidden.
					if (e == null) {
						idGroup = chatGroup.getObjectId();

						AddAdapterWithMessage();
					} else {
						showMessageLayout.hideProgress();
					}
				}
			};
			DefaultKickOnQuery defaultKickOnQuery = new DefaultKickOnQuery(new ParseExecutable(chatGroup, saveCallback), KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND);
			BackgroundQueryQue backgroundQueryQue = new BackgroundQueryQue();
			backgroundQueryQue.addAndExecuteQuery(defaultKickOnQuery);
		}

		/**
		 * Looks up the first private group for idSender. If one is found, its id and peerIDs are
		 * kept and messages load.
		 */
		public void getMessageIndivitual() {
			/** get messages username vs sender*/

			ParseQuery parseQuery = ChatGroup.getListChatIndivitual(idSender);
			GetCallback getCallback = new GetCallback<ParseObject>() {
				@Override
				public void done(ParseObject chatGroup, ParseException e) {
					if(chatGroup!=null) {
						idGroup = chatGroup.getObjectId();
						idPeerIDs = chatGroup.getString("peerIDs");

						AddAdapterWithMessage();

					}else if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {

						createChatGroupIndivitual();
					} else {
						showMessageLayout.hideProgress();
					}
				}
			};
			BlockingQuery blockingQuery = new BlockingQuery(new ParseExecutable(parseQuery, getCallback), KickOnQuery.EXECUTE_GET_FIRST_IN_BACKGROUND);
			blockingQuery.executeQuery();

		}

		public void sendMessage() {
			final String newMessage = showMessageLayout.getText().getText().toString().trim();

			// Input is trimmed, so blank text sends nothing, and nothing is sent before the chat
			// group is known. The field is cleared before the save finishes.
			if (newMessage.length() > 0 && !TextUtils.isEmpty(idGroup)) {
				showMessageLayout.getText().setText("");

				final ParseObject chatMsg = ChatMessage.createChatMessage(idGroup, newMessage);
				SaveCallback saveCallback = new SaveCallback() {
					@Override
					public void done(ParseException e) {
						if (e == null) {

							// The saved message goes in at index 0 and its id is recorded, so the
							// next poll or load does not add it a second time.
							listChatMessage.add(0, chatMsg);

							list_ids_message.add(chatMsg.getObjectId());

							latest_message = chatMsg;

							// Appended at the end of messages, so it shows as the newest row
							// without waiting for the author lookup.
							addNewMessage(new Message(chatMsg.getString("authorName") + ": " + chatMsg.getString("message"), true));





							// Event chat: pushes to listUser with the event id as target. It then
							// writes one UserNotification for each attendee returned.
							if (idEvent != "" && idEvent != null) { // addtTargetObject is event

								putNotification(newMessage, idEvent, "isEvent"); // send for group

								/** get all attendees of the event */


								ParseQuery parseQuery2 = Attendee.getAttendingByEventID(idEvent);


								FindCallback findCallback = new FindCallback<ParseObject>() {
									@Override
									public void done(List<ParseObject> listO, ParseException e) {
										if (listO != null && listO.size() > 0) {

											for(ParseObject attend: listO){

												UserNotification.createEventUserNotification((ParseUser) attend.get("attendingUser"), newMessage,  idEvent, UserNotification.type);

											}

										}
									}


								};

								ParseExecutable parseExecutable = new ParseExecutable(parseQuery2, findCallback);
								BlockingQuery blockingQuery = new BlockingQuery(parseExecutable, KickOnQuery.EXECUTE_FIND_IN_BACKGROUND);
								blockingQuery.executeQuery();


							} else if (idSender != "" && idSender != null) { // targetObject is sender (user)
								// Private chat: the push target is the current user's id, so the
								// recipient's URL points back to the sender. One notification is
								// then written for idSender's user with idGroup.
								putNotification(newMessage, ParseUser.getCurrentUser().getObjectId(), "idSender");

								ParseQuery<_User> findUser = _User.getUserFromIDQuery(idSender);

								GetCallback getCallback = new GetCallback<ParseObject>() {
									@Override
									public void done(ParseObject object, ParseException e) {

										ParseUser user = (ParseUser) object;
										if (user != null) {
											UserNotification.createGroupUserNotification(user, newMessage, idGroup, UserNotification.type);
										}

									}
								};

								ParseExecutable parseExecutable3 = new ParseExecutable(findUser, getCallback);

								BlockingQuery blockingQuery = new BlockingQuery(ShowMessageActivity.this, parseExecutable3, KickOnQuery.EXECUTE_GET_FIRST_IN_BACKGROUND);

								blockingQuery.executeQuery();
							}

						}
					}
				};



				DefaultKickOnQuery defaultKickOnQuery = new DefaultKickOnQuery(new ParseExecutable(chatMsg, saveCallback), KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND);
				BackgroundQueryQue backgroundQueryQue = new BackgroundQueryQue();
				backgroundQueryQue.addAndExecuteQuery(defaultKickOnQuery);
			}
		}

		AwesomeAdapter adapter;

		ArrayList<Message> messages;



		/**
		 * Appends a row. With an adapter, the list is refreshed and scrolled to the last row, and
		 * otherwise the adapter is created here.
		 */
		void addNewMessage(Message m) {
			messages.add(m);
			if (adapter != null) {

				adapter.notifyDataSetChanged();
				showMessageLayout.setAdapter(adapter);
				showMessageLayout.getListView().setSelection(messages.size() - 1);
			} else {
				adapter = new AwesomeAdapter(ShowMessageActivity.this, messages);
				showMessageLayout.setAdapter(adapter);
			}
		}

		/**
		 * Needs eventCurent from getEvent. It finds the event's chat group, or creates one when
		 * the lookup reports not found.
		 */
		public void getAllMessageWithEvent() {

			if (eventCurent != null) {

				ParseQuery groupQuery = ChatGroup.getListIDChatByEventID(idEvent);

				GetCallback getCallback = new GetCallback<ParseObject>() {
					@Override
					public void done(ParseObject chatGroup, ParseException e) {

						if(chatGroup!=null){
							idGroup = chatGroup.getObjectId();
							AddAdapterWithMessage();
						}else if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {

							createChatGroupByEvent();
							showMessageLayout.hideProgress();
						} else {
							showMessageLayout.hideProgress();
						}

					}
				};

				BlockingQuery blockingQuery = new BlockingQuery(ShowMessageActivity.this, new ParseExecutable(groupQuery, getCallback), KickOnQuery.EXECUTE_GET_FIRST_IN_BACKGROUND);
				blockingQuery.executeQuery();

			}
		}

		/**
		 * Appends each attendee's attendingUser object id to listUser so event pushes reach them.
		 */
		public void getAllListUserChatGroup() {
			ParseQuery getAttending = Attendee.getAttendingByEventID(idEvent);

			FindCallback findCallback = new FindCallback<ParseObject>() {
				@Override
				public void done(List<ParseObject> list, ParseException e) {
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							ParseObject contactTamp = (ParseObject) list.get(i).get("attendingUser");
							listUser.add(contactTamp.getObjectId());
						}
					}
				}


			};
			BlockingQuery blockingQuery = new BlockingQuery(ShowMessageActivity.this, new ParseExecutable(getAttending, findCallback), KickOnQuery.EXECUTE_FIND_IN_BACKGROUND);
			blockingQuery.executeQuery();
		}

		public void createChatGroupByEvent() {
			// An event group has an empty peer string. If the save fails, idGroup stays empty and
			// sending stays blocked.
			final ParseObject chatGroup = ChatGroup.createChatGroup(eventCurent.getObjectId(), "");
			SaveCallback saveCallback = new SaveCallback() {
				@Override
				public void done(ParseException e) {

						if (e == null) {
							idGroup = chatGroup.getObjectId();
							AddAdapterWithMessage();
						}
				}
			};
			BlockingQuery blockingQuery = new BlockingQuery(ShowMessageActivity.this, new ParseExecutable(chatGroup, saveCallback), KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND);
			blockingQuery.executeQuery();
		}

		/**
		 * Waits 600 ms, with no-op ticks, before each load. The callback calls this method again,
		 * so loading repeats for as long as listChatMessage is non-empty when each wait ends.
		 */
		void loadMoreMessage() {
			new CountDownTimer(600, 100) {

				public void onTick(long millisUntilFinished) {

				}

				public void onFinish() {

					if(listChatMessage.size()>0) {
						KOChatMessageQueries.loadOtherMessageFromGroupID(idGroup, list_ids_message, latest_message, new CallBackFromParse<Object, List<ParseObject>>() {
							@Override
							public void done(Object o, List<ParseObject> parseObject) {
								if (parseObject != null && parseObject.size() > 0) {

									// Unseen results are appended at the end and registered by id.
									// Duplicates already held are skipped.
									for(int i=0; i<parseObject.size();i++){
										if(!list_ids_message.contains(parseObject.get(i).getObjectId())) {
											list_ids_message.add(parseObject.get(i).getObjectId());
											listChatMessage.add(parseObject.get(i));
										}
									}

									latest_message = parseObject.get(0);
									getImageProfileFromIds();
								}

								loadMoreMessage();
							}
						});
					}
				}
			}.start();
		}

		@Override
		public void onResume() {
			super.onResume();
			checkNewMessage();
		}

		private void checkNewMessage() {
				// A cancelled Timer takes no new tasks, so each start replaces it.
				timer.cancel();
				timer = new Timer();
				// The first check runs after 3000 ms, then every 10000 ms on the timer's thread.
				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						Log.v("reload","message reload");
						// Skipped until the first load fills listChatMessage, since latest_message
						// and idGroup come from that load.
						if(listChatMessage.size()>0) {
							ParseQuery parseQuery = ChatMessage.loadOtherMessageFromGroupID(idGroup, list_ids_message, latest_message);

							FindCallback<ParseObject> findCallback = new FindCallback<ParseObject>() {

								@Override
								public void done(List<ParseObject> listad, ParseException e) {

									if(listad!=null && listad.size()>0) {
										// Results are walked from last to first, each inserted at
										// 0, so their order is kept at the front. For example,
										// result [c, b] with list [a] gives [b, a] and then [c, b,
										// a].
										for (int i = listad.size() - 1; i >= 0; i--) {

										if (!listChatMessage.contains(listad.get(i))) {

											listChatMessage.add(0, listad.get(i));

										}
									}

								// The first result becomes the reference for the next poll, and
								// the list is redrawn through the author lookup.
								latest_message = listad.get(0);
								getImageProfileFromIds();
									}
								}

							};

							ParseExecutable parseExecutable = new ParseExecutable(parseQuery, findCallback);
							BlockingQuery blockingQuery = new BlockingQuery(parseExecutable, KickOnQuery.EXECUTE_FIND_IN_BACKGROUND);
							blockingQuery.executeQuery();
						}
					}
				}, 3000, 10000); //wait and look

		}
		public void getUserByID() {

			/** get messages id vs username */

			getMessageIndivitual();
		}

		/**
		 * Loads the event by id. Only when rows come back without error does it set the title and
		 * eventCurent and move on to the chat group lookup.
		 */
		public void getEvent() {

			ParseQuery getEvent = Event.getEventByIDQuery(idEvent);

			FindCallback findCallback = new FindCallback<ParseObject>() {

				@Override
				public void done(List<ParseObject> list, ParseException e) {

					if (e == null && list.size() > 0) {

						title = list.get(0).getString("eventName");
						ShowMessageActivity.this.getNavigationBar().setActionTitle(title);
						eventCurent = list.get(0);

						getAllMessageWithEvent();

					}

				}

			};
			ParseExecutable parseExecutable = new ParseExecutable(getEvent, findCallback);
			BlockingQuery blockingQuery = new BlockingQuery(parseExecutable, KickOnQuery.EXECUTE_FIND_IN_BACKGROUND);
			blockingQuery.executeQuery();
		}



		/**
		 * Collects each distinct authorId and registers every message id. It then fetches those
		 * authors and rebuilds messages in the callback.
		 */
		public void getImageProfileFromIds() {

			List<String> ids = new ArrayList<String>();
			for (int i=0; i< listChatMessage.size();i++){

				if(!ids.contains(listChatMessage.get(i).getString("authorId"))) {
					ids.add(listChatMessage.get(i).getString("authorId"));
				}

				if(!list_ids_message.contains(listChatMessage.get(i).getObjectId())) {
					list_ids_message.add(listChatMessage.get(i).getObjectId());
				}
			}

			ParseQuery getUsers = _User.getUserFromListID(ids);
			FindCallback findCallback = new FindCallback<ParseObject>() {

				@Override
				public void done(List<ParseObject> list, ParseException e) {

					// A failed lookup still shows the messages, with default avatars.
					if (list == null) list = new ArrayList<ParseObject>();
					countAvarMax = list.size();
					// Rebuilt from listChatMessage, walked from its last element to its first, so
					// messages receives the rows in reverse list order.
					messages.clear();
					// Walks listChatMessage backwards, so its element 0, the one treated as
					// latest_message, becomes the last row.
					for (int i = listChatMessage.size()-1; i >=0; i--) {

						ParseObject objtam = listChatMessage.get(i);

						// Matches by substring. For example, authorId "u1" contains current id
						// "u1", so that row is flagged as the user's own and gets no photo.
						if(objtam.getString("authorId").contains(ParseUser.getCurrentUser().getObjectId())){
							messages.add(new Message(objtam.getString("authorName") + ": " + objtam.getString("message"), "name", "time count",objtam.getString("authorId"), null, null, true));
						}else {

							ParseFile parseFile = null;

							// If several fetched users match, the last match sets the photo.
							// Without a match the photo stays null, and an author with no
							// profilePhoto gets the current user's.
							for (int j = 0; j < list.size(); j++) {

								if (objtam.getString("authorId").contains(list.get(j).getObjectId())) {
									usertam = (ParseUser) list.get(j);

									if (usertam.getString("photoURL") != null) {
										parseFile = (ParseFile) ParseUser.getCurrentUser().get("profilePhoto");
									} else {
										parseFile = (ParseFile) usertam.get("profilePhoto");
										if (parseFile == null) {
											parseFile = (ParseFile) ParseUser.getCurrentUser().get("profilePhoto");
										}
									}

								}
							}
							try {
								messages.add(new Message(objtam.getString("authorName") + ": " + objtam.getString("message"), "name", "time count", objtam.getString("authorId"), null, parseFile, false));
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}

					}
					showMessageLayout.hideProgress();
					// Reuses the existing adapter only when both it and its list exist. Its list is
					// then replaced by this fragment's messages.
					if (adapter!=null && adapter.mMessages != null) {
						adapter.mMessages = messages;
						adapter.notifyDataSetChanged();
						showMessageLayout.setAdapter(adapter);
						showMessageLayout.getListView().setSelection(messages.size() - 1);
						Log.v("notifyDataSetChanged","yes");
					} else {

						adapter = new AwesomeAdapter(ShowMessageActivity.this, messages);
						showMessageLayout.setAdapter(adapter);
						showMessageLayout.getListView().setSelection(messages.size() - 1);
					}


				}

			};

			BlockingQuery blockingQuery = new BlockingQuery(ShowMessageActivity.this, new ParseExecutable(getUsers, findCallback), KickOnQuery.EXECUTE_FIND_IN_BACKGROUND);
			blockingQuery.executeQuery();
		}

		/**
		 * Decodes at full resolution, since inSampleSize is 1. It returns null when decoding fails
		 * or an IOException is caught.
		 */
		private Bitmap downloadImage(String URL) {
			Bitmap bitmap = null;
			InputStream in = null;
			BitmapFactory.Options bmOptions;
			bmOptions = new BitmapFactory.Options();
			bmOptions.inSampleSize = 1;

			try {
				in = getHttpConnection(URL);
				bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
				in.close();

			}catch (IOException e1) {
				e1.printStackTrace();
			}
			return bitmap;
		}

		/**
		 * Sends a GET and returns the stream only for HTTP 200, otherwise null. Errors after
		 * opening are logged and swallowed, while URL parsing and opening failures propagate.
		 */
		private InputStream getHttpConnection(String urlString)  throws IOException {

			InputStream stream = null;
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();

			try{

				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();

				if(httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					stream = httpConnection.getInputStream();
				}
			} catch(Exception ex) {

				ex.printStackTrace();
			}

			return stream;
		}

		@Override
		public void applyStyles() {
			super.applyStyles();

			try{
				// The title is set again here for when it changes after loading. Exceptions from
				// the navigation bar are ignored, so styling never stops the fragment.
				ShowMessageActivity.this.getNavigationBar().setActionTitle(title);
				ShowMessageActivity.this.getNavigationBar().setLeftActionButton(R.drawable.icon_arrow_orange_mirrored, new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						// Clears the in-chat mark and finishes through onBackPressed before
						// exiting the navigation controller.
						onBackPressed();
						getNavigationController().exit();

					}
				});

			}catch(Exception ex){};
		}

	}








}
