#!/usr/bin/env bash
# Builds and runs every test on a clean checkout: installs Debian's aapt, android-framework-res
# and unzip when missing, starts the stub server, runs the tests, stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res unzip
fi
bash stubs/run.sh
trap 'bash stubs/run.sh stop' EXIT
mvn -B test
