// Stand-in backend for the KickOn app: the app's classes and fields, made on the server before the
// app runs. On PostgreSQL a query on a field no row has written yet fails (MongoDB would answer
// nothing), and the app queries some fields before it writes them. Run by start.sh; idempotent.
const URL = 'http://127.0.0.1:1337/parse/schemas/';
const HEADERS = {
    'X-Parse-Application-Id': 'kickon-app-id',
    'X-Parse-Master-Key': 'kickon-master-key',
    'Content-Type': 'application/json',
};

const S = { type: 'String' }, N = { type: 'Number' }, B = { type: 'Boolean' }, D = { type: 'Date' };
const A = { type: 'Array' }, G = { type: 'GeoPoint' }, F = { type: 'File' };
const to = (type, targetClass) => ({ type, targetClass });
const USER = to('Pointer', '_User');

const CLASSES = {
    _User: {
        firstName: S, lastName: S, dob: D, gender: S, university: S, info: S, photoURL: S, profilePhoto: F,
        coverPhotos: A, location: G, facebookId: S, deviceToken: S, passwordEnc: S, nonAllowLogin: B,
        averageRating: N, dislikedEvents: to('Relation', 'KOEvent'), contacts: to('Relation', 'KOContact'),
        attendees: to('Relation', 'KOAttendee'),
    },
    _Installation: { user: USER, user_message: S },
    KOEvent: {
        eventName: S, eventDescription: S, address: S, date: D, location: G, photos: A, privacyStatus: N,
        minAge: N, maxAge: N, maxMembers: N, universitiesFilter: A, emailsFilter: A,
        organisers: to('Relation', '_User'), attendees: to('Relation', 'KOAttendee'),
    },
    KOAttendee: {
        attendingUser: USER, event: to('Pointer', 'KOEvent'), organiserState: N, requesterState: N, isOwner: B,
        isPlanner: B, invited: USER, inviter: USER, eventPrivileges: N, contactReference: to('Pointer', 'KOContact'),
        presenceConfirmed: B,
    },
    KOAttendeeRating: { author: USER, user: USER, event: to('Pointer', 'KOEvent'), value: N },
    KOEventRating: { author: USER, event: to('Pointer', 'KOEvent'), value: N },
    KOChatGroup: { eventId: S, peerIDs: S },
    KOChatMessage: { authorId: S, authorName: S, groupChatId: S, message: S, time: S },
    KOContact: { ownerUser: USER, associatedUser: USER, flagged: B },
    KOContactGroup: { name: S, description: S, ownerID: USER, contacts: A },
    KOUserNotification: { user: USER, alert: S, type: S, msg__g_id: S, msg__e_id: S },
    KORecentNotification: { sender: USER, receiver: USER, event: to('Pointer', 'KOEvent'), message: S },
    KORefUniversity: { displayName: S },
};

async function call(method, className, body) {
    const response = await fetch(URL + className, { method, headers: HEADERS, body: body && JSON.stringify(body) });
    const json = await response.json();
    if (!response.ok && json.code !== 103) throw new Error(className + ': ' + JSON.stringify(json));
    return response.ok ? json : null;
}

(async () => {
    for (const [className, fields] of Object.entries(CLASSES)) {
        const existing = await call('GET', className);
        const missing = {};
        for (const [name, field] of Object.entries(fields)) {
            if (!existing || !existing.fields[name]) missing[name] = field;
        }
        if (!existing) await call('POST', className, { className, fields: missing });
        else if (Object.keys(missing).length) await call('PUT', className, { className, fields: missing });
    }
})().catch((e) => {
    console.error(e.message);
    process.exit(1);
});
