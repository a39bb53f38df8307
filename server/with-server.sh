#!/usr/bin/env bash
# Runs a command (by default the tests) with the app's Parse server up on this machine:
# PostgreSQL on 127.0.0.1:5433 in a fresh folder, parse-server on 127.0.0.1:1337 as server/config.json
# gives it, with the cloud code of stubs/cloud, its logs under target/. Both are stopped afterwards.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d server/node_modules/parse-server ] || npm ci --prefix server --no-audit --no-fund --loglevel=error
pgbin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
data=$(mktemp -d)
as_postgres() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
[ "$(id -u)" = 0 ] && chown postgres "$data"
stop() {
  [ -n "${parse_pid:-}" ] && kill "$parse_pid" 2>/dev/null || true
  as_postgres "$pgbin/pg_ctl" -D "$data/db" -m fast stop >/dev/null 2>&1 || true
  rm -rf "$data"
}
trap stop EXIT
as_postgres "$pgbin/initdb" -D "$data/db" -A trust -U postgres >/dev/null
as_postgres "$pgbin/pg_ctl" -D "$data/db" -l "$data/db.log" -w \
  -o "-p 5433 -k $data -c listen_addresses=127.0.0.1" start >/dev/null
as_postgres "$pgbin/createdb" -h 127.0.0.1 -p 5433 -U postgres bww
mkdir -p target
PARSE_SERVER_LOGS_FOLDER=target/parse-server-logs \
  node server/node_modules/parse-server/bin/parse-server server/config.json > target/parse-server.log 2>&1 &
parse_pid=$!
for _ in $(seq 1 60); do
  curl -fs http://127.0.0.1:1337/parse/health >/dev/null 2>&1 && break
  sleep 1
done
curl -fs http://127.0.0.1:1337/parse/health >/dev/null || { cat target/parse-server.log; exit 1; }
if [ $# -eq 0 ]; then set -- mvn -B -ntp test; fi
"$@"
