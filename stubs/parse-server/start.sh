#!/usr/bin/env bash
# Starts the stand-in backend for the KickOn app: PostgreSQL 15 + PostGIS on 127.0.0.1:55432 and
# parse-server on http://127.0.0.1:1337/parse, then seeds the ParseConfig the app reads.
# Idempotent: whatever is already installed or running is left as it is.
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
cd "$HERE"
PG_BIN=/usr/lib/postgresql/15/bin
PG_PORT=55432
URL=http://127.0.0.1:1337/parse
PGDATA="$HERE/.data/pg"
mkdir -p .logs .data

[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund

# Postgres refuses to run as root: it runs as the postgres user, so its folder must be reachable.
if ! runuser -u postgres -- test -x "$HERE/.data"; then
    PGDATA=/tmp/kickon-parse-pg-$(printf %s "$HERE" | md5sum | cut -c1-12)   # one per checkout
fi
echo "$PGDATA" > .logs/pgdata
# A database that is not running is made anew: each run of the tests starts from an empty one.
if ! "$PG_BIN/pg_isready" -q -h 127.0.0.1 -p $PG_PORT; then
    rm -rf "$PGDATA"
    mkdir -p "$PGDATA" && chown postgres: "$PGDATA" && chmod 700 "$PGDATA"
    runuser -u postgres -- "$PG_BIN/initdb" -D "$PGDATA" -U postgres --auth=trust -E UTF8 > .logs/initdb.log
fi
if ! "$PG_BIN/pg_isready" -q -h 127.0.0.1 -p $PG_PORT; then
    runuser -u postgres -- "$PG_BIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/server.log" -w \
        -o "-p $PG_PORT -k $PGDATA -c listen_addresses=127.0.0.1" start > /dev/null
fi
PSQL=(env PGOPTIONS="-c client_min_messages=warning" psql -h 127.0.0.1 -p $PG_PORT -U postgres -v ON_ERROR_STOP=1 -qtA)
[ "$("${PSQL[@]}" -c "SELECT 1 FROM pg_database WHERE datname = 'kickon'")" = 1 ] \
    || "${PSQL[@]}" -c "CREATE DATABASE kickon"
"${PSQL[@]}" -d kickon -c "CREATE EXTENSION IF NOT EXISTS postgis"

healthy() { curl -fs "$URL/health" | grep -q '"ok"'; }
if ! healthy; then
    setsid nohup node index.js >> .logs/parse-server.log 2>&1 < /dev/null &
    echo $! > .logs/parse-server.pid
    for _ in $(seq 120); do healthy && break; sleep 0.5; done
    healthy || { tail -30 .logs/parse-server.log; echo "parse-server did not start" >&2; exit 1; }
fi

node schema.js
curl -fs -X PUT "$URL/config" -H 'X-Parse-Application-Id: kickon-app-id' \
    -H 'X-Parse-Master-Key: kickon-master-key' -H 'Content-Type: application/json' \
    -d '{"params":{"invitationURL":"http://127.0.0.1:1337/invite","eventSearchDistances":[15,40,120]}}' > /dev/null
echo "KickOn backend ready at $URL (postgres 127.0.0.1:$PG_PORT, log $HERE/.logs/parse-server.log)"
