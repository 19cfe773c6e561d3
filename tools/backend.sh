#!/bin/bash
# Replacement backend (stubs/backend) for the test and start commands.
#   tools/backend.sh start   compile stubs/backend and stubs/keystore into target/backend, make a
#                            self-signed certificate for every host the code names, its trust
#                            store and a hosts file mapping those hosts to ${BACKEND_IP:-127.0.0.1},
#                            then start the server on that address, port 443 (log: target/backend/server.log)
#   tools/backend.sh stop    stop the server started above, by its pid
set -euo pipefail
cd "$(dirname "$0")/.."
IP=${BACKEND_IP:-127.0.0.1}
D=target/backend

stop() {
  if [ -f $D/server.pid ]; then
    kill "$(cat $D/server.pid)" 2>/dev/null || true
    rm -f $D/server.pid
  fi
}

start() {
  stop
  mkdir -p $D/classes $D/keystore
  javac -encoding UTF-8 -nowarn -d $D/classes stubs/backend/*.java
  javac -encoding UTF-8 -nowarn -d $D/keystore stubs/keystore/*.java
  HOSTS=$(grep -rhoE 'https://[a-z0-9.-]+' src/main/java stubs/backend | sed 's|https://||' | sort -u)
  SAN=$(printf 'dns:%s,' $HOSTS localhost)ip:$IP
  rm -f $D/server.p12 $D/trust.p12 $D/server.cer
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=local-backend \
    -ext "SAN=$SAN" -keystore $D/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -rfc -alias backend -keystore $D/server.p12 -storepass changeit -file $D/server.cer 2>/dev/null
  keytool -importcert -noprompt -alias backend -file $D/server.cer -keystore $D/trust.p12 \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  { echo "$IP localhost"; [ "$IP" = 127.0.0.1 ] || echo "127.0.0.1 localhost"
    for h in $HOSTS; do echo "$IP $h"; done; } > $D/hosts
  java -cp $D/classes Backend "$IP" 443 $D/server.p12 stubs/backend > $D/server.log 2>&1 &
  echo $! > $D/server.pid
  for _ in $(seq 100); do
    grep -q '^LISTENING' $D/server.log && return 0
    kill -0 "$(cat $D/server.pid)" 2>/dev/null || break
    sleep 0.2
  done
  cat $D/server.log >&2; stop; echo "backend did not start" >&2; return 1
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
