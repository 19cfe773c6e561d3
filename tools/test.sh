#!/bin/bash
# The test command: installs what the build needs (Debian's aapt and framework-res), starts the
# replacement backend (tools/backend.sh, on ${BACKEND_IP:-127.0.0.1}:443), runs every test, stops it.
set -euo pipefail
cd "$(dirname "$0")/.."
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null \
  || bash tools/setup.sh
bash tools/backend.sh start
trap 'bash tools/backend.sh stop' EXIT
mvn -B test "$@"
