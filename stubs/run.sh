#!/usr/bin/env bash
# Stand-in for the app's backend web API: builds and starts the stub server (stubs/server) on
# 127.0.0.1, in the background, and waits until it answers.
#   stubs/run.sh [port]   start (port: first argument, else $STUB_PORT, else 18080)
#   stubs/run.sh stop     stop it
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
T=$DIR/target
PID=$T/server.pid
JAR=$T/lib/json-20231013.jar

if [ "$1" = stop ]; then
    if [ -f "$PID" ]; then
        kill "$(cat "$PID")" 2>/dev/null || true
        rm -f "$PID"
    fi
    exit 0
fi
PORT=${1:-${STUB_PORT:-18080}}

if [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; then
    echo "stub server already running (pid $(cat "$PID"))"
    exit 0
fi
mkdir -p "$T/classes" "$T/lib"
[ -f "$JAR" ] || mvn -q -B dependency:copy -Dartifact=org.json:json:20231013 -DoutputDirectory="$T/lib"
javac -encoding UTF-8 -cp "$JAR" -d "$T/classes" $(find "$DIR/server/src" -name '*.java')
java -Djava.awt.headless=true --add-opens jdk.httpserver/sun.net.httpserver=ALL-UNNAMED -Dstub.seed="$DIR/data/seed.json" -cp "$T/classes:$JAR" \
    stub.StubServer "$PORT" > "$T/server.log" 2>&1 &
echo $! > "$PID"
for _ in $(seq 1 60); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; then
        echo "stub server on 127.0.0.1:$PORT (pid $(cat "$PID"), log $T/server.log)"
        exit 0
    fi
    if ! kill -0 "$(cat "$PID")" 2>/dev/null; then
        cat "$T/server.log"
        rm -f "$PID"
        exit 1
    fi
    sleep 0.5
done
echo "stub server did not answer on port $PORT" >&2
exit 1
