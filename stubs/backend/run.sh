#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend/BackendServer.java: a local server standing in for the
# app's backend, answering from stubs/backend/catalogue.json) on 127.0.0.1.
# Usage: stubs/backend/run.sh [PORT]   (default 8090); then run the app with -Dott.backend=http://127.0.0.1:PORT
# Uses the built classes in target/classes (CLASSES=... to use another dir); if they hold no
# backend classes, it compiles stubs/backend/*.java into a temporary dir first.
set -e
cd "$(dirname "$0")/../.."
GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar"
CLASSES="${CLASSES:-target/classes}"
if [ ! -f "$CLASSES/backend/BackendServer.class" ]; then
  CLASSES="$(mktemp -d)"
  javac -cp "$GSON" -d "$CLASSES" stubs/backend/*.java
fi
exec java -cp "$CLASSES:$GSON" -Dott.backend.catalogue=stubs/backend/catalogue.json backend.BackendServer "${1:-8090}"
