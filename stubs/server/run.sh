#!/usr/bin/env bash
# Starts the stub server (HTTPS :443, HTTP :80) in the foreground. Usage: run.sh [DIR]
# DIR (default target/stub) gets the certificate, the compiled server, server.log and sms.log.
set -euo pipefail
cd "$(dirname "$0")/../.."
dir=$(realpath -m "${1:-target/stub}")
bash stubs/server/certificate.sh "$dir"
mkdir -p "$dir/classes"
: > "$dir/sms.log"
javac -nowarn -d "$dir/classes" stubs/server/*.java
exec java -cp "$dir/classes" StubServer "$dir" stubs/server/seed.txt >> "$dir/server.log" 2>&1
