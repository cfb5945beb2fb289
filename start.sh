#!/usr/bin/env bash
# Starts the stub server, makes a pairing code, and runs the app on the stand-in device for a time:
#   ./start.sh [seconds] [port]     (default 120 s, port 8080)
# GELEN_SMS='number:text' makes the phone receive that SMS once the main screen shows.
set -euo pipefail
cd "$(dirname "$0")"
sure=${1:-120}
port=${2:-8080}
java stubs/StubServer.java "$port" &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
for _ in $(seq 50); do curl -s "http://127.0.0.1:$port/stub/durum" >/dev/null && break; sleep 0.2; done
kod=$(curl -s -X POST "http://127.0.0.1:$port/stub/kod" -d '{"ad":"Depo telefonu","firma":"Örnek Ltd"}' | sed 's/.*"kod":"\([0-9]*\)".*/\1/')
echo "Eşleştirme kodu: $kod"
mvn -B -q test -Dtest=AndroidHost -Dsurefire.failIfNoSpecifiedTests=false \
  -Dmesajra.adres="http://127.0.0.1:$port" -Dmesajra.kod="$kod" -Dmesajra.sure="$sure" -Dmesajra.gelen="${GELEN_SMS:-}"
