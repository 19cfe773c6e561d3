#!/bin/bash
# Maven runs this in generate-sources: copies src/main/java into target/included-src (the build's source
# directory) without the files that the pom's excluded.sources lists, paths relative to src/main/java.
set -euo pipefail
rm -rf target/included-src; mkdir -p target; cp -r src/main/java target/included-src
for f in $*; do rm target/included-src/$f; done
