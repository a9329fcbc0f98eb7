#!/usr/bin/env bash
# The test command: builds and tests both flavours, B ("Sample Stream", the default) then A ("Example Player").
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B clean test
mvn -B clean test -Dapp.name="Example Player" -Dflavour.exclude="**/*FlavourBTest.java"
