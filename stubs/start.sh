#!/usr/bin/env bash
# Starts the stand-in for the SDK's server and the pay server (stubs/server/stub_server.py) in the
# background on 127.0.0.1:443, after making in .stub/: a key and certificate for every server name,
# a JKS trust store with that certificate (truststore.jks, storepass changeit) and a hosts file
# pointing the names at this machine. Runs use them with -Djdk.net.hosts.file=.stub/hosts
# -Djavax.net.ssl.trustStore=.stub/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit.
# Log: .stub/server.log, pid: .stub/server.pid. A server from an earlier start is stopped first.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=.stub
hosts="api.sdk.gameserver.example order.sdk.shopserver.example coin.sdk.shopserver.example localhost"
mkdir -p "$dir"

if [ -f "$dir/server.pid" ]; then
    pid=$(cat "$dir/server.pid")
    if kill "$pid" 2>/dev/null; then
        while kill -0 "$pid" 2>/dev/null; do sleep 0.1; done
    fi
    rm -f "$dir/server.pid"
fi

rm -f "$dir/key.pem" "$dir/cert.pem" "$dir/truststore.jks"
openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj "/CN=stub server" \
    -addext "subjectAltName=$(printf 'DNS:%s,' $hosts | sed 's/,$//')" \
    -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
keytool -importcert -noprompt -storetype JKS -alias stub -file "$dir/cert.pem" \
    -keystore "$dir/truststore.jks" -storepass changeit >/dev/null 2>&1
for host in $hosts; do echo "127.0.0.1 $host"; done > "$dir/hosts"

nohup python3 stubs/server/stub_server.py "$dir/cert.pem" "$dir/key.pem" \
    > "$dir/server.log" 2>&1 &
echo $! > "$dir/server.pid"

for _ in $(seq 100); do
    if grep -q "listening" "$dir/server.log"; then
        echo "stub server running (pid $(cat "$dir/server.pid")), log $dir/server.log"
        exit 0
    fi
    if ! kill -0 "$(cat "$dir/server.pid")" 2>/dev/null; then break; fi
    sleep 0.1
done
echo "stub server did not start:" >&2
cat "$dir/server.log" >&2
exit 1
