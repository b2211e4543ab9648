#!/bin/bash
# Runs a command (the tests, the example) in the project's test environment, as root: a network
# namespace that holds only loopback, and a private PostgreSQL inside it on localhost:5432 with the
# shipped schema loaded. Maven's local repository is filled outside first; the command runs inside.
set -euo pipefail
cd "$(dirname "$0")"

NS=alarmmanager-test
DB=alarmmanager

missing=()
ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1 || missing+=(postgresql)
command -v ip >/dev/null || missing+=(iproute2)
command -v mvn >/dev/null || missing+=(maven)
if [ ${#missing[@]} -gt 0 ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q "${missing[@]}"
fi
PGBIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)

# Loopback alone, with multicast on it, and an unreachable default route.
if ! ip netns list | awk '{print $1}' | grep -qx "$NS"; then
    ip netns add "$NS"
    ip -n "$NS" link set lo up
    ip -n "$NS" link set lo multicast on
    ip -n "$NS" route add 224.0.0.0/4 dev lo
    ip -n "$NS" route add unreachable default
fi

PGDATA=$(mktemp -d)
chown postgres "$PGDATA"
stop_database() {
    runuser -u postgres -- "$PGBIN/pg_ctl" -D "$PGDATA" -m fast stop >/dev/null 2>&1 || true
    rm -rf "$PGDATA"
}
trap stop_database EXIT

runuser -u postgres -- "$PGBIN/initdb" -D "$PGDATA" -A trust -U postgres >/dev/null
ip netns exec "$NS" runuser -u postgres -- "$PGBIN/pg_ctl" -D "$PGDATA" -w -l "$PGDATA/log" \
    -o "-h localhost -p 5432 -k $PGDATA" start >/dev/null
ip netns exec "$NS" "$PGBIN/psql" -q -h localhost -U postgres -c "CREATE DATABASE $DB"
ip netns exec "$NS" "$PGBIN/psql" -q -h localhost -U postgres -d "$DB" -v ON_ERROR_STOP=1 \
    -f src/main/resources/alarmmanager-postgresql.sql

# Outside the namespace: every dependency and plugin the build, the tests and the example need.
SUREFIRE=$(sed -n 's:.*<surefire.version>\(.*\)</surefire.version>.*:\1:p' pom.xml)
mvn -B -q test -DskipTests dependency:get \
    -Dartifact="org.apache.maven.surefire:surefire-junit-platform:$SUREFIRE" \
    dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
export CLASSPATH="target/classes:target/test-classes:$(cat target/classpath.txt)"

ip netns exec "$NS" "$@"
