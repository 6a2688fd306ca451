#!/usr/bin/env bash
# The start command: the stub server, then the app under Robolectric (stubs/start/StartRun.java).
# Usage: stubs/start/start.sh [--without-gamebox] [--config FIELD=VALUE]... [FUNCTION [key=value]...]...
set -e
cd "$(dirname "$0")/../.."
mkdir -p target
printf '%s\n' "$@" > target/start-args.txt
mvn -q test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false > target/start-maven.log 2>&1 || { cat target/start-maven.log; exit 1; }
cat target/start-output.txt
