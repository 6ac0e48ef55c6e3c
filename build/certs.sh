#!/usr/bin/env bash
# Makes a self-signed certificate for the stand-in servers' host names (stubs/hosts) and a trust store holding it.
set -euo pipefail
cd "$(dirname "$0")/.."
[ target/stub-trust.jks -nt stubs/hosts ] && exit 0
rm -f target/stub-server.jks target/stub-trust.jks
mkdir -p target
san=$(awk '!/^#/ {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
keytool -genkeypair -keystore target/stub-server.jks -storepass changeit -keypass changeit -alias stub \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=$san" >/dev/null
keytool -exportcert -keystore target/stub-server.jks -storepass changeit -alias stub -file target/stub.cer >/dev/null
keytool -importcert -noprompt -keystore target/stub-trust.jks -storepass changeit -alias stub -file target/stub.cer >/dev/null
