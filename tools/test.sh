#!/bin/bash
# The test command: installs what the build needs (Debian's aapt and framework-res), then runs every test.
set -euo pipefail
cd "$(dirname "$0")/.."
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null \
  || bash tools/setup.sh
mvn -B test "$@"
