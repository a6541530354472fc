#!/usr/bin/env bash
# Stops the stand-in backend for the KickOn app that start.sh started (parse-server, then PostgreSQL).
HERE="$(cd "$(dirname "$0")" && pwd)"
[ -s "$HERE/.logs/parse-server.pid" ] && kill "$(cat "$HERE/.logs/parse-server.pid")" 2> /dev/null
rm -f "$HERE/.logs/parse-server.pid"
[ -s "$HERE/.logs/pgdata" ] && runuser -u postgres -- /usr/lib/postgresql/15/bin/pg_ctl -D "$(cat "$HERE/.logs/pgdata")" -m fast stop > /dev/null
exit 0
