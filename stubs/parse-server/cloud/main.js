// Cloud code of the stand-in backend for the KickOn app: the nine functions the app's api/handler
// classes call, written from those callers and the client-side queries (bl/queries) that did the
// same work. Results are plain JSON for Gson: keys as in Consts.Parse.ResponseParams, dates as ISO
// strings (UTC). KOAttendee states: 0 unknown, 1 accepted, 2 declined.

const M = { useMasterKey: true };
const PAGE = 20;
const DAY_MS = 24 * 60 * 60 * 1000;
const NEEDS_USER = { requireUser: true };

const iso = (date) => (date instanceof Date ? date.toISOString() : undefined);
const state = (row, key) => row.get(key) || 0;
const text = (value) => (value === undefined || value === null ? undefined : value instanceof Date ? iso(value) : String(value));
const userPointer = (id) => Parse.User.createWithoutData(id);

// A file, a stored {url} object or a plain string, as a URL string.
function fileUrl(file) {
    if (!file) return undefined;
    const url = typeof file === 'string' ? file : typeof file.url === 'function' ? file.url() : file.url;
    return typeof url === 'string' ? url : undefined;
}

function fullName(user) {
    return [user.get('firstName'), user.get('lastName')].filter(Boolean).join(' ') || user.get('username');
}

function age(dob) {
    if (!(dob instanceof Date)) return undefined;
    const now = new Date();
    let years = now.getUTCFullYear() - dob.getUTCFullYear();
    if (now.getUTCMonth() < dob.getUTCMonth()
        || (now.getUTCMonth() === dob.getUTCMonth() && now.getUTCDate() < dob.getUTCDate())) years--;
    return years;
}

// UserModel (api/model/UserModel.java).
function userModel(user) {
    if (!user || !user.get) return undefined;
    return {
        userId: user.id,
        firstName: user.get('firstName'),
        lastName: user.get('lastName'),
        userName: user.get('username'),
        userProfilePictureUrl: fileUrl(user.get('profilePhoto')) || user.get('photoURL'),
        userCoverPictureUrl: fileUrl((user.get('coverPhotos') || [])[0]),
        userGender: user.get('gender'),
        userAge: age(user.get('dob')),
        userRating: user.get('averageRating') || 0,
        userUniversity: user.get('university'),
    };
}

// EventModel (api/model/EventModel.java). row is the caller's KOAttendee row for the event.
function eventModel(event, row, organiser, details) {
    const location = event.get('location');
    return {
        eventId: event.id,
        eventName: text(event.get('eventName')),
        eventDateTime: iso(event.get('date')),
        eventAddress: event.get('address'),
        eventDescription: event.get('eventDescription'),
        eventLatitude: location ? location.latitude : 0,
        eventLongitude: location ? location.longitude : 0,
        eventImages: (event.get('photos') || []).map(fileUrl).filter(Boolean),
        privacyStatus: event.get('privacyStatus') || 0,
        isInvited: !!row && state(row, 'organiserState') === 1 && state(row, 'requesterState') === 0,
        organiser: userModel(organiser),
        additionalDetails: details,
    };
}

function getEvent(eventId) {
    if (!eventId) throw new Parse.Error(Parse.Error.INVALID_QUERY, 'eventId is required');
    return new Parse.Query('KOEvent').get(eventId, M);
}

// The user's KOAttendee rows (all events), with their events.
function rowsOf(user) {
    return new Parse.Query('KOAttendee').equalTo('attendingUser', user).include('event').limit(1000).find(M);
}

function rowFor(user, event) {
    return new Parse.Query('KOAttendee').equalTo('attendingUser', user).equalTo('event', event).first(M);
}

// Ids of the users the user has as contacts (_User.contacts -> KOContact.associatedUser).
async function contactIds(user) {
    const contacts = await userPointer(user.id).relation('contacts').query().limit(1000).find(M);
    return contacts.map((c) => c.get('associatedUser')).filter(Boolean).map((u) => u.id);
}

// Organiser of each event: the attending user of its isOwner row, else its first 'organisers' user.
async function organisersOf(events) {
    const result = new Map();
    if (!events.length) return result;
    const owners = await new Parse.Query('KOAttendee').containedIn('event', events).equalTo('isOwner', true)
        .include('attendingUser').limit(1000).find(M);
    owners.forEach((row) => {
        if (row.get('attendingUser') && !result.has(row.get('event').id)) result.set(row.get('event').id, row.get('attendingUser'));
    });
    for (const event of events) {
        if (!result.has(event.id)) result.set(event.id, await event.relation('organisers').query().first(M));
    }
    return result;
}

// EventAdditionalDetailsModel: approved attendees (both states 1) and those among the caller's contacts.
async function additionalDetails(event, ownRow, contacts) {
    const approved = await new Parse.Query('KOAttendee').equalTo('event', event).equalTo('organiserState', 1)
        .equalTo('requesterState', 1).include('attendingUser').limit(1000).find(M);
    const friends = approved.map((row) => row.get('attendingUser')).filter((u) => u && contacts.includes(u.id));
    return {
        friends: friends.map(userModel),
        totalFriendsApproved: friends.length,
        totalUsersApproved: approved.length,
        attendCreateDate: ownRow ? iso(ownRow.createdAt) : undefined,
    };
}

// The 'attendee-updated' push that RespondToPushActivity opens, to all installations of a user.
async function pushAttendeeUpdated(user, data) {
    const where = new Parse.Query(Parse.Installation).equalTo('user', userPointer(user.id));
    try {
        await Parse.Push.send({ where, data: Object.assign({ type: 'attendee-updated' }, data) }, M);
    } catch (e) {
        console.error('attendee-updated push failed', e);
    }
}

// The caller's answer to an event is final when declined, requested, or when they run it.
const answered = (row) => state(row, 'organiserState') === 2 || state(row, 'requesterState') !== 0
    || !!row.get('isOwner') || !!row.get('isPlanner');

// Upcoming events near (lat, lng) the user has not answered or disliked, date ascending.
Parse.Cloud.define('V1_Event__Search', async (request) => {
    const { user, params } = request;
    const rows = await rowsOf(user);
    const rowByEvent = new Map(rows.filter((r) => r.get('event')).map((r) => [r.get('event').id, r]));
    const skip = new Set(params.excludeEventIds || []);
    rows.forEach((row) => row.get('event') && answered(row) && skip.add(row.get('event').id));
    const disliked = await userPointer(user.id).relation('dislikedEvents').query().limit(1000).find(M);
    disliked.forEach((event) => skip.add(event.id));

    const here = new Parse.GeoPoint(Number(params.lat), Number(params.lng));
    const query = new Parse.Query('KOEvent').greaterThan('date', new Date())
        .withinKilometers('location', here, Number(params.searchDistanceKm) || 20, false)
        .ascending('date').limit(PAGE);
    if (skip.size) query.notContainedIn('objectId', [...skip]);
    const events = await query.find(M);
    const organisers = await organisersOf(events);
    return events.map((event) => eventModel(event, rowByEvent.get(event.id), organisers.get(event.id)));
}, NEEDS_USER);

// One event, with its additional details, as a one-element list ([] when it does not exist).
Parse.Cloud.define('V1_Event__Get', async (request) => {
    let event;
    try {
        event = await getEvent(request.params.eventId);
    } catch (e) {
        if (e.code === Parse.Error.OBJECT_NOT_FOUND) return [];
        throw e;
    }
    const row = await rowFor(request.user, event);
    const organisers = await organisersOf([event]);
    const details = await additionalDetails(event, row, await contactIds(request.user));
    return [eventModel(event, row, organisers.get(event.id), details)];
}, NEEDS_USER);

// {eventId, additionalDetails} for one event.
Parse.Cloud.define('V1_Event__Additional_Details', async (request) => {
    const event = await getEvent(request.params.eventId);
    const row = await rowFor(request.user, event);
    return { eventId: event.id, additionalDetails: await additionalDetails(event, row, await contactIds(request.user)) };
}, NEEDS_USER);

// RightMenuItemDescription.CategoryType codes. An event is past one day after its date (Event.isPast).
const CATEGORY = { YOUR: 0, ATTENDING: 1, PAST_YOUR: 2, LIKE: 3, INVITED: 4, DECLINED: 5, PAST_ATTENDING: 6 };

function categoryOf(row, event, now) {
    const date = event.get('date');
    const past = date instanceof Date && date.getTime() + DAY_MS < now;
    const org = state(row, 'organiserState');
    const req = state(row, 'requesterState');
    if (row.get('isOwner') || row.get('isPlanner')) return past ? CATEGORY.PAST_YOUR : CATEGORY.YOUR;
    if (org === 1 && req === 1) return past ? CATEGORY.PAST_ATTENDING : CATEGORY.ATTENDING;
    if (past) return undefined;
    if (org === 2 || req === 2) return CATEGORY.DECLINED;
    if (req === 1) return CATEGORY.LIKE;
    if (org === 1) return CATEGORY.INVITED;
    return undefined;
}

// Every event the user has a KOAttendee row for, as [{categoryType, event}], date ascending.
Parse.Cloud.define('V1_Event__ByCategory', async (request) => {
    const user = request.params.userID ? userPointer(request.params.userID) : request.user;
    const rows = await rowsOf(user);
    const now = Date.now();
    const seen = new Set();
    const items = [];
    for (const row of rows) {
        const event = row.get('event');
        if (!event || seen.has(event.id)) continue;
        const categoryType = categoryOf(row, event, now);
        if (categoryType === undefined) continue;
        seen.add(event.id);
        items.push({ categoryType, row, event });
    }
    items.sort((a, b) => (a.event.get('date') || 0) - (b.event.get('date') || 0));
    const organisers = await organisersOf(items.map((item) => item.event));
    const contacts = await contactIds(user);
    return Promise.all(items.map(async ({ categoryType, row, event }) => ({
        categoryType,
        event: eventModel(event, row, organisers.get(event.id), await additionalDetails(event, row, contacts)),
    })));
}, NEEDS_USER);

// The caller's answer to an event: requesterState on the caller's row, made if missing.
async function answerEvent(user, event, requesterState) {
    let row = await rowFor(user, event);
    if (row) {
        row.set('requesterState', requesterState);
    } else {
        row = new Parse.Object('KOAttendee', {
            attendingUser: user, event, organiserState: 0, requesterState,
            isOwner: false, isPlanner: false, eventPrivileges: 0,
        });
    }
    await row.save(null, M);
    return row;
}

// Requests to attend: requesterState 1 on the caller's row, the event leaves dislikedEvents, and
// the organiser gets an attendee-updated push.
Parse.Cloud.define('V1_Event__Like', async (request) => {
    const user = request.user;
    const event = await getEvent(request.params.eventId);
    const row = await answerEvent(user, event, 1);
    const me = userPointer(user.id);
    me.relation('dislikedEvents').remove(event);
    await me.save(null, M);

    const isApproved = state(row, 'organiserState') === 1;
    const organiser = (await organisersOf([event])).get(event.id);
    if (organiser && organiser.id !== user.id) {
        await pushAttendeeUpdated(organiser, {
            alert: fullName(user) + (isApproved ? ' is coming to ' : ' would like to join ') + text(event.get('eventName')),
            evt__e_id: event.id,
            evt__a_id: row.id,
        });
    }
    return { eventId: event.id, isApproved, success: true };
}, NEEDS_USER);

// Declines: requesterState 2 on the caller's row (which puts the event in the right menu's
// Disliked group and out of the kicker search), and the event joins dislikedEvents.
Parse.Cloud.define('V1_Event__Dislike', async (request) => {
    const event = await getEvent(request.params.eventId);
    const me = userPointer(request.user.id);
    me.relation('dislikedEvents').add(event);
    await me.save(null, M);
    await answerEvent(request.user, event, 2);
    return { eventId: event.id, isApproved: false, success: true };
}, NEEDS_USER);

// Users near the caller (else near the event) who may still be invited to the event, nearest
// first, as AttendeeModel.
Parse.Cloud.define('V1_Kicker__Search', async (request) => {
    const { user, params } = request;
    const event = await getEvent(params.eventId);
    const rows = await new Parse.Query('KOAttendee').equalTo('event', event).limit(1000).find(M);
    const skip = new Set([user.id].concat(params.excludeUserIds || []));
    const requested = new Set();
    rows.forEach((row) => {
        const attendee = row.get('attendingUser');
        if (!attendee) return;
        if (state(row, 'organiserState') !== 0 || state(row, 'requesterState') === 2
            || row.get('isOwner') || row.get('isPlanner')) skip.add(attendee.id);
        else if (state(row, 'requesterState') === 1) requested.add(attendee.id);
    });
    const center = user.get('location') || event.get('location');
    if (!center) return [];

    const users = await new Parse.Query(Parse.User)
        .withinKilometers('location', center, Number(params.searchDistanceKm) || 20, true)
        .notContainedIn('objectId', [...skip]).limit(PAGE).find(M);
    const mine = await contactIds(user);
    return Promise.all(users.map(async (kicker) => {
        const theirs = await contactIds(kicker);
        return {
            user: userModel(kicker),
            distance: center.kilometersTo(kicker.get('location')),
            hasRequestedAttendance: requested.has(kicker.id),
            userContacts: theirs.length,
            commonContacts: theirs.filter((id) => mine.includes(id)).length,
        };
    }));
}, NEEDS_USER);

// The organiser's answer to a kicker: organiserState on the kicker's row (made if missing, with
// the caller as inviter in 'invited', which is Attendee.FIELD_INVITER). Approve sends the kicker
// an attendee-updated push.
async function answerKicker(request, organiserState) {
    const event = await getEvent(request.params.eventId);
    const kicker = await new Parse.Query(Parse.User).get(request.params.attendingUserId, M);
    let row = await rowFor(kicker, event);
    if (row) {
        row.set('organiserState', organiserState);
    } else {
        row = new Parse.Object('KOAttendee', {
            attendingUser: kicker, event, organiserState, requesterState: 0,
            isOwner: false, isPlanner: false, invited: request.user,
        });
    }
    await row.save(null, M);
    const isApproved = organiserState === 1 && state(row, 'requesterState') === 1;
    if (organiserState === 1) {
        await pushAttendeeUpdated(kicker, {
            alert: (isApproved ? 'You are in: ' : 'You are invited to ') + text(event.get('eventName')),
            evt__a_id: row.id,
        });
    }
    return { userId: kicker.id, isApproved, success: true };
}

Parse.Cloud.define('V1_Kicker__Approve', (request) => answerKicker(request, 1), NEEDS_USER);
Parse.Cloud.define('V1_Kicker__Reject', (request) => answerKicker(request, 2), NEEDS_USER);

// _User.averageRating, which the profile and kicker cards show: the mean of the ratings given to
// the user (KOAttendeeRating.value, -1 MVP or 1 PP; 0 is a cleared rating and does not count),
// 0 with none.
async function updateAverageRating(user) {
    if (!user) return;
    const values = [];
    await new Parse.Query('KOAttendeeRating').equalTo('user', user).each((rating) => {
        if (typeof rating.get('value') === 'number' && rating.get('value') !== 0) values.push(rating.get('value'));
    }, M);
    const rated = userPointer(user.id);
    rated.set('averageRating', values.length ? values.reduce((sum, value) => sum + value, 0) / values.length : 0);
    await rated.save(null, M);
}

Parse.Cloud.afterSave('KOAttendeeRating', (request) => updateAverageRating(request.object.get('user')));
Parse.Cloud.afterDelete('KOAttendeeRating', (request) => updateAverageRating(request.object.get('user')));

// Push registration stand-in: parse-server pushes only to installations with a deviceToken.
Parse.Cloud.beforeSave(Parse.Installation, (request) => {
    const installation = request.object;
    if (!installation.get('deviceToken')) {
        installation.set('deviceToken', 'stand-in-' + installation.get('installationId'));
    }
    if (!installation.get('deviceType')) installation.set('deviceType', 'android');
});
