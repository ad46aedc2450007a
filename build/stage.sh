#!/usr/bin/env bash
# Stages the app's sources for the compilers (run by exec-maven-plugin in generate-sources): copies
# src/main/java and the library stand-ins of stubs/lib into target/staged-src, leaving out each file named in
# build/not-yet-compiling.txt (paths relative to the project; '#' starts a comment).
set -euo pipefail
base=$(cd "${1:-.}" && pwd); out=$base/target/staged-src
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
if [ -d "$base/stubs/lib" ]; then cp -r "$base/stubs/lib/." "$out/"; fi
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$base/build/not-yet-compiling.txt" | while read -r f; do
  [ -n "$f" ] || continue
  rm -f "$out/${f#src/main/java/}"
done
