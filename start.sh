#!/usr/bin/env bash
# Starts the API server stand-in (stubs/server, on localhost:8080) and the app from its launcher
# under Robolectric (src/test/java/my/com/elvirio/StartApp.kt): a first-time user goes from the
# splash to the sign-in screen and signs in as user 1. Each screen shown is saved as
# target/screens/<n>-<Activity>.png and its path printed as "screen: <path>".
cd "$(dirname "$0")" || exit 1
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
