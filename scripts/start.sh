#!/usr/bin/env bash
# Starts the program in its host (Robolectric) against the backend stand-in; screens go to target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/backend-hosts.sh
mvn -B -ntp test -Pstart
