#!/usr/bin/env bash
# The start command: runs the app of the chosen flavour in Robolectric with the stand-in servers,
# saving each screen to target/screens/. Usage: build-tools/start.sh ["Example Player"|"Sample Stream"]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dflavour.exclude=none -Dapp.name="${1:-Sample Stream}" \
  -Dsurefire.useFile=false -DtrimStackTrace=false | grep -aoE '(Screen [0-9]+: |The app ).*' || true
ls target/screens
