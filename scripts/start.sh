#!/bin/bash
# Starts the app in Robolectric and takes the given user steps; screenshots and view-tree dumps go
# to target/screens/. Usage:
#   scripts/start.sh [--files DIR] [--activity CLASS [--extra KEY=VALUE]...] [STEP...]
# Steps: tap:TEXT  tap:#idName  tap:@X,Y  longtap:TEXT  type:#idName=TEXT  type:HINT=TEXT  back  grant  deny
#        wait:MS  launch:CLASS  swipe:KEY=left|right  (see README.md)
set -euo pipefail
cd "$(dirname "$0")/.."
FILES=""; ACT=""; EXTRAS=""; STEPS=""
while [ $# -gt 0 ]; do
  case "$1" in
    --files) FILES=$(realpath "$2"); shift 2 ;;
    --activity) ACT="$2"; shift 2 ;;
    --extra) EXTRAS+="$2"$'\n'; shift 2 ;;
    *) STEPS+="$1"$'\n'; shift ;;
  esac
done
scripts/prepare.sh
rm -rf target/screens
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  "-Dstart.files=$FILES" "-Dstart.activity=$ACT" "-Dstart.extras=$EXTRAS" "-Dstart.steps=$STEPS"
ls target/screens
