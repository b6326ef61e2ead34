#!/usr/bin/env bash
# Starts the program: the stub server, then the launcher under Robolectric (src/test/java/tw/com/lanrizo/AppStart.kt),
# printing what the screen shows. APP_SECONDS sets how long it runs (default 8).
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/run.sh
trap 'bash stubs/run.sh stop' EXIT
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dapp.seconds="${APP_SECONDS:-8}" -DtrimStackTrace=false
