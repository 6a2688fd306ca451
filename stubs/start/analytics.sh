#!/usr/bin/env bash
# The analytics example: one call of each analytics feature, then what the stub server received
# (stubs/start/com/lanvelor/fnsdk/demo/AnalyticsExample.java).
set -e
cd "$(dirname "$0")/../.."
mkdir -p target
mvn -q test -Dtest=AnalyticsExample -Dsurefire.failIfNoSpecifiedTests=false > target/analytics-maven.log 2>&1 || { cat target/analytics-maven.log; exit 1; }
cat target/analytics-output.txt
