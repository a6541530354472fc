/*
 * Builds the current user's chat list on a net thread: group chats for events the user attends
 * come first, then one personal chat entry per contact. loadGroupChats takes the events from
 * loadKickons, queries KOChatGroup rows by those event ids and counts new-message notifications
 * per event. loadPersonalChats pairs each contact from loadContacts with a chat from
 * loadUserPersonalChats and counts notifications per chat id. Every query is paged the same way:
 * find, advance the skip by one page, and stop after a page whose size differs from the page size.
 * Any ParseException aborts the whole load and is dispatched as a PARSE_ERROR failure.
 */
package com.renrivan.kickon.api.handler;

import com.renrivan.kickon.Consts;
import com.renrivan.kickon.api.ApiErrorResponse;
import com.renrivan.kickon.api.RestError;
import com.renrivan.kickon.api.model.FullChatModel;
import com.renrivan.kickon.api.request.LoadKickerChatsRequest;
import com.renrivan.kickon.api.response.ObjectResponse;
import com.renrivan.kickon.client.Attendee;
import com.renrivan.kickon.client.ChatGroup;
import com.renrivan.kickon.client.Contact;
import com.renrivan.kickon.client.Event;
import com.renrivan.kickon.client.InvitationStatus;
import com.renrivan.kickon.client._User;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class LoadKickerChatsHandler extends RequestHandler<LoadKickerChatsRequest, ObjectResponse<List<FullChatModel>>> {
	
	public LoadKickerChatsHandler(LoadKickerChatsRequest request) {
		super(request);
	}

	@Override
	protected void processForResultImpl() {
		runOnNetThread(new Runnable() {
			@Override
			public void run() {
				try {
					List<FullChatModel> chatGroups = loadGroupChats();
					// The personal entries are appended to the ArrayList that loadGroupChats
					// returned, so group chats always precede personal chats in the result.
					chatGroups.addAll(loadPersonalChats());
					dispatchSuccess(new ObjectResponse<>(chatGroups));
				} catch (ParseException pe) {
					pe.printStackTrace();
					dispatchFail(new ApiErrorResponse(RestError.PARSE_ERROR, pe.getMessage()));
				}
			}
		});
	}

	private List<FullChatModel> loadGroupChats() throws ParseException {
		List<Event> kickons = loadKickons();
		
		ParseQuery<ChatGroup> query = ParseQuery.getQuery("KOChatGroup");
		// Null events are left out of the id list, so an attendance whose event did not come back
		// yields no group chat.
		query.whereContainedIn("eventId", getObjectIds(kickons));
		
		List<FullChatModel> chatGroups = new ArrayList<FullChatModel>();
		// skip counts pages, not rows: with page size N (Consts.Parse.DEFAULT_RESPONSE_NUMBER) the
		// second find skips N rows, the third 2N, and so on.
		int skip = 0;
		while (true) {
			final List<ChatGroup> result = query.find();
			for (ChatGroup entry : result) {
				// The lookup is a linear scan of the event list, so each chat row costs one pass
				// over it; a row whose eventId matches no loaded event is dropped.
				Event kickon = getKickonFromId(kickons, entry.getString("eventId"));
				if (kickon != null) {
					final FullChatModel fullChatGroupModel = new FullChatModel(entry, kickon);
					// This runs another paged query for every matched chat group, so the number of
					// server calls grows with the number of groups.
					fullChatGroupModel.newMessageNumber = loadNumberNotificationsForKickon(kickon);

					chatGroups.add(fullChatGroupModel);
				}
			}

			skip += 1;
			query.setSkip(skip * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
			// The skip is set before this check so the next find reads the next page; a page of
			// exactly N rows causes one more find, which comes back empty when nothing is left and
			// ends the loop.
			if (result.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
				break;
			}
		}
		
		return chatGroups;
	}
	
	/**
	 * Only attendances ACCEPTED on both the organiser and requester side count. The event is
	 * included so it arrives without a separate fetch, and a null event may be added.
	 */
	private List<Event> loadKickons() throws ParseException {
		final ParseQuery<Attendee> query = ParseQuery.getQuery("KOAttendee");
        query.whereEqualTo("attendingUser", _User.getUser())
             .whereEqualTo("organiserState", InvitationStatus.ACCEPTED)
             .whereEqualTo("requesterState", InvitationStatus.ACCEPTED)
             .include("event");
        List<Event> objects = new ArrayList<Event>();
        int skip = 0;
		while (true) {
			final List<Attendee> result = query.find();
			for (Attendee entry : result) {
				// getEvent() may be null here; getObjectIds and getKickonFromId both skip null
				// entries.
				objects.add(entry.getEvent());
			}

			skip += 1;
			query.setSkip(skip * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
			if (result.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
				break;
			}
		}
        
        return objects;
	}
	
	/**
	 * Returns the first non-null event whose object id equals id, or null when none matches.
	 */
	private Event getKickonFromId(List<Event> kickons, String id) {
		Event result = null;
		for (Event kickon : kickons) {
			if (kickon != null) {
				if (kickon.getObjectId().equals(id)) {
					result = kickon;
					break;
				}
			}
		}
		return result;
	}
	
	private List<String> getObjectIds(List<Event> objects) {
		List<String> result = new ArrayList<String>();
		for (ParseObject object : objects) {
			if (object != null)
				result.add(object.getObjectId());
		}
		return result;
	}
	
	/**
	 * Counts the current user's new-message notifications whose msg__e_id is this event's id,
	 * summing the sizes of all pages.
	 */
	private int loadNumberNotificationsForKickon(Event kickon) throws ParseException {
		final ParseQuery<ParseObject> query = ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("type", "new-message");
        query.whereEqualTo("msg__e_id", kickon.getObjectId());
        int count = 0;
		int skip = 0;
		while (true) {
			final List<ParseObject> result = query.find();
			count += result.size();

			skip += 1;
			query.setSkip(skip * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
			if (result.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
				break;
			}
		}

        return count;
	}
	
	private List<FullChatModel> loadPersonalChats() throws ParseException {
		List<_User> kickers = loadContacts();
		List<ChatGroup> currentUserGroups = loadUserPersonalChats();
		
		List<FullChatModel> chatGroups = new ArrayList<FullChatModel>();
		for (_User kicker : kickers) {
			// A contact with no matching chat gets a FullChatModel built with a null chat group,
			// and its newMessageNumber is not set.
			final ChatGroup chatGroup = getChatForKicker(kicker.getObjectId(), currentUserGroups);
			final FullChatModel fullChatGroupModel = new FullChatModel(chatGroup, kicker);

			if (chatGroup != null) {
				fullChatGroupModel.newMessageNumber = loadPersonalNotificationsIds(chatGroup.getObjectId());
			}

			chatGroups.add(fullChatGroupModel);
		}
		return chatGroups;
	}
	
	private List<_User> loadContacts() throws ParseException {
		final ParseQuery<Contact> query = ParseQuery.getQuery("KOContact");
        query.whereEqualTo("ownerUser", _User.getUser());
        query.include("associatedUser");
        final List<_User> objects = new ArrayList<_User>();
        int skip = 0;
		while (true) {
			final List<Contact> result = query.find();
			for (Contact contact : result) {
				if (contact.getAssociatedUser() != null)
					objects.add(contact.getAssociatedUser());
			}

			skip += 1;
			query.setSkip(skip * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
			if (result.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
				break;
			}
		}

        return objects;
	}
	
	private List<ChatGroup> loadUserPersonalChats() throws ParseException {
		final ParseQuery<ChatGroup> query = ParseQuery.getQuery("KOChatGroup");
        // whereContains matches the current user's id as a substring of the peerIDs string.
        query.whereContains("peerIDs", _User.getUser().getObjectId());
        int skip = 0;
        List<ChatGroup> objects = new ArrayList<ChatGroup>();
		while (true) {
			final List<ChatGroup> result = query.find();
            objects.addAll(result);

			skip += 1;
			query.setSkip(skip * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
			if (result.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
				break;
			}
		}
        
		return objects;
	}
	
	/**
	 * Returns the first chat, in load order, whose peerIDs string contains kickerId, or null when
	 * none does.
	 */
	private ChatGroup getChatForKicker(String kickerId, List<ChatGroup> chats) {
		ChatGroup personalChat = null;
		for(ChatGroup chat : chats) {
			if(chat.getString("peerIDs").contains(kickerId)) {
				personalChat = chat;
				break;
			}
		}
		return personalChat;
	}
	
	/**
	 * Same paged count as loadNumberNotificationsForKickon, but keyed by the chat group id in
	 * msg__g_id.
	 */
	private int loadPersonalNotificationsIds(String chatId) throws ParseException {
		final ParseQuery<ParseObject> query = ParseQuery.getQuery("KOUserNotification");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("type", "new-message");
        query.whereEqualTo("msg__g_id", chatId);
        int count = 0;
		int skip = 0;
		while (true) {
			final List<ParseObject> result = query.find();
			count += result.size();

			skip += 1;
			query.setSkip(skip * Consts.Parse.DEFAULT_RESPONSE_NUMBER);
			if (result.size() != Consts.Parse.DEFAULT_RESPONSE_NUMBER) {
				break;
			}
		}

        return count;
	}

}
