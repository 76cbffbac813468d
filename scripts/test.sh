#!/bin/bash
# Builds the app and runs its tests: fetches the AARs and compiles the resources (prepare.sh), then
# compiles Kotlin and Java and runs the Robolectric tests. Extra arguments go to Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
scripts/prepare.sh
mvn -B -q test "$@"
