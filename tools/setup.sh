#!/bin/bash
# Machine setup (Debian 12): Debian's aapt + API-29 framework-res.apk; unzip for tools/android-res.sh.
# Everything else (Kotlin, Compose, Robolectric, android-all) comes from Maven Central via `mvn test`.
set -euo pipefail
apt-get update -qq
DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
test -f /usr/share/android-framework-res/framework-res.apk
