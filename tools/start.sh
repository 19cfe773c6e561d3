#!/bin/bash
# The start command: runs the launcher activity MainActivity under Robolectric against the replacement
# backend (through the test command, which starts and stops it) and prints what the first screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -f target/start-screen.txt
bash tools/test.sh -q -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false "$@" >target/start.log 2>&1 \
  || { cat target/start.log; exit 1; }
cat target/start-screen.txt
