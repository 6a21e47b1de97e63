#!/usr/bin/env bash
# Part of the push server stand-in (written for this project). Makes the test certificates (no real
# secrets): a CA, the stand-in's server certificate and the app's client keystore asset (JKS; store
# password KEYSTORE_PASSWORD, key password KEY_PASSWORD, as WebSocketClientFactory reads it). The
# results are checked in; run this only to renew them.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p certs && cd certs
days=7300
openssl req -x509 -newkey rsa:2048 -nodes -days $days -subj /CN=push-test-ca -keyout ca.key -out ca.pem
for name in server client; do
    openssl req -newkey rsa:2048 -nodes -subj /CN=$name -keyout $name.key -out $name.csr
    openssl x509 -req -in $name.csr -CA ca.pem -CAkey ca.key -CAcreateserial -days $days \
        -extfile <(echo subjectAltName=IP:127.0.0.1,DNS:localhost) -out $name.pem
done
openssl pkcs12 -export -name client -inkey client.key -in client.pem -certfile ca.pem -passout pass:p12 -out client.p12
jks=../../../src/main/assets/push_client.jks
rm -f $jks
keytool -importkeystore -srckeystore client.p12 -srcstoretype PKCS12 -srcstorepass p12 -destkeystore $jks \
    -deststoretype JKS -deststorepass KEYSTORE_PASSWORD -destkeypass KEY_PASSWORD -alias client
keytool -importcert -noprompt -alias ca -file ca.pem -keystore $jks -storepass KEYSTORE_PASSWORD
rm -f ca.key ca.srl client.* server.csr
