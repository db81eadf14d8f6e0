#!/usr/bin/env bash
# Makes the stub server's self-signed certificate (SANs: the names in stubs/hosts) and a trust store
# holding it for the app's JVM. Usage: certificate.sh DIR (keeps what DIR already holds).
set -euo pipefail
dir=$1; cd "$(dirname "$0")/../.."
mkdir -p "$dir"
[ -f "$dir/trust.p12" ] && exit 0
san=$(grep -v '^#' stubs/hosts | tr ' ' '\n' | grep -v -e '^127\.' -e '^$' | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass changeit -alias stub \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$san" >/dev/null 2>&1
keytool -exportcert -keystore "$dir/keystore.p12" -storepass changeit -alias stub -file "$dir/stub.cer" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit -alias stub -file "$dir/stub.cer" >/dev/null 2>&1
