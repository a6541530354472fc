// Stand-in backend for the KickOn app: parse-server 7 on PostgreSQL with the app's cloud functions
// (cloud/main.js). Mail and push are recorded to files instead of being delivered, and Facebook
// sign-in is checked locally.
const fs = require('fs');
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const HERE = __dirname;
const PORT = Number(process.env.PORT || 1337);
const SERVER_URL = 'http://127.0.0.1:' + PORT + '/parse';
const APP_ID = 'kickon-app-id';
const MASTER_KEY = 'kickon-master-key';
const MAIL_LOG = path.join(HERE, '.mail', 'mail.log');
const PUSH_LOG = path.join(HERE, '.push', 'push.log');

// Appends one JSON object as a line to a log file.
function record(file, entry) {
    fs.mkdirSync(path.dirname(file), { recursive: true });
    fs.appendFileSync(file, JSON.stringify(Object.assign({ time: new Date().toISOString() }, entry)) + '\n');
}

// Mail: every message parse-server would send (password reset) is written to MAIL_LOG.
const mailAdapter = {
    sendMail: async (mail) => record(MAIL_LOG, { to: mail.to, subject: mail.subject, text: mail.text }),
};

// Push: what would reach each device is written to PUSH_LOG.
const pushAdapter = {
    getValidPushTypes: () => ['android', 'ios'],
    send: async (body, installations) => {
        record(PUSH_LOG, {
            data: body.data,
            installations: installations.map((i) => ({
                installationId: i.installationId,
                deviceToken: i.deviceToken,
                userId: i.user && i.user.objectId,
            })),
        });
        return installations.map((i) => ({
            device: { deviceType: i.deviceType, deviceToken: i.deviceToken }, transmitted: true,
        }));
    },
};

// Facebook: the app's sign-in stand-in sends access_token 'stand-in-token-<id>'; nothing else passes.
// (Parse is the global that parse-server sets up.)
const facebookAuth = {
    validateAppId: async () => {},
    validateAuthData: async (authData) => {
        if (!authData || !authData.id || authData.access_token !== 'stand-in-token-' + authData.id) {
            throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Facebook auth is invalid for this user.');
        }
    },
};

async function main() {
    process.chdir(HERE);
    const server = new ParseServer({
        databaseURI: process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:55432/kickon',
        cloud: path.join(HERE, 'cloud', 'main.js'),
        appId: APP_ID,
        clientKey: 'kickon-client-key',
        masterKey: MASTER_KEY,
        serverURL: SERVER_URL,
        publicServerURL: SERVER_URL,
        appName: 'KickOn',
        logsFolder: '.logs',
        enforcePrivateUsers: false,
        // The adapter stores under ./files/<sub>; '../.files' makes that ./.files beside this file.
        filesAdapter: new FSFilesAdapter({ filesSubDirectory: '../.files' }),
        // Sign-up uploads its pictures before the user exists, as Parse allowed.
        fileUpload: { enableForPublic: true },
        emailAdapter: { module: mailAdapter },
        push: { adapter: pushAdapter },
        auth: { facebook: { module: facebookAuth } },
    });
    await server.start();

    const app = express();
    // The Android SDK sends client pushes to POST /parse/push with the client key, which
    // parse-server refuses; requests for this app are passed on with the master key instead.
    app.post('/parse/push', (req, res, next) => {
        if (req.get('X-Parse-Application-Id') !== APP_ID) {
            return res.status(403).json({ code: Parse.Error.OPERATION_FORBIDDEN, error: 'unauthorized' });
        }
        req.headers['x-parse-master-key'] = MASTER_KEY;
        next();
    });
    // Facebook pictures: a Facebook sign-up fetches http://graph.facebook.com/<id>/picture and the
    // account's cover.source; a run that sends plain HTTP through a proxy here gets a small PNG.
    app.get('/:id/picture', (req, res) => res.type('png').send(Buffer.from(
        'iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mN4kKCAFTEMLQkAksZYAaMB5tAAAAAASUVORK5CYII=', 'base64')));
    app.use('/parse', server.app);
    app.listen(PORT, '127.0.0.1', () => console.log('KickOn stand-in backend on ' + SERVER_URL));
}

main().catch((e) => {
    console.error(e);
    process.exit(1);
});
