// Stand-in backend for the KickOn app: the app's classes, and the fields that some query (in the
// app, cloud/main.js or the tests) names, made on the server before the app runs. On PostgreSQL a
// query on a field no row has written yet fails (MongoDB would answer nothing), and the app queries
// some fields before it writes them; parse-server adds any other field on its first write. Clients
// may not make classes, so every class the app saves or queries is here. Run by start.sh; idempotent.
const URL = 'http://127.0.0.1:1337/parse/schemas/';
const HEADERS = {
    'X-Parse-Application-Id': 'kickon-app-id',
    'X-Parse-Master-Key': 'kickon-master-key',
    'Content-Type': 'application/json',
};

const S = { type: 'String' }, N = { type: 'Number' }, B = { type: 'Boolean' }, D = { type: 'Date' };
const G = { type: 'GeoPoint' };
const to = (type, targetClass) => ({ type, targetClass });
const USER = to('Pointer', '_User');

const CLASSES = {
    // _User.averageRating is the mean of KOAttendeeRating.value (cloud/main.js keeps it): both are
    // declared so that they are Numbers, though no query names them.
    _User: {
        location: G, facebookId: S, averageRating: N, dislikedEvents: to('Relation', 'KOEvent'),
        contacts: to('Relation', 'KOContact'),
    },
    _Installation: { user: USER, user_message: S },
    KOEvent: { date: D, location: G, organisers: to('Relation', '_User') },
    KOAttendee: {
        attendingUser: USER, event: to('Pointer', 'KOEvent'), organiserState: N, requesterState: N, isOwner: B,
        isPlanner: B, invited: USER, inviter: USER,
    },
    KOAttendeeRating: { author: USER, user: USER, event: to('Pointer', 'KOEvent'), value: N },
    KOEventRating: { author: USER, event: to('Pointer', 'KOEvent') },
    KOChatGroup: { eventId: S, peerIDs: S },
    KOChatMessage: { groupChatId: S, message: S },
    KOContact: { ownerUser: USER, associatedUser: USER },
    KOContactGroup: { name: S, ownerID: USER },
    KOUserNotification: { user: USER, type: S, msg__g_id: S, msg__e_id: S },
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
