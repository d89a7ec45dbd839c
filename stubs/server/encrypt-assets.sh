#!/usr/bin/env bash
# Stand-in tool: encrypts the plain default configs (stubs/server/config/default/*.json) into the
# shipped assets src/main/assets/config and config_tablet, as Base64(16-byte IV + AES/CBC/PKCS5)
# under the config key setting (string config_key in src/main/res/values/config.xml), the form the
# maker's server answers. Run it after changing either.
set -euo pipefail
cd "$(dirname "$0")/../.."
key=$(sed -n 's:.*name="config_key"[^>]*>\([^<]*\)<.*:\1:p' src/main/res/values/config.xml)
hexkey=$(printf %s "$key" | base64 -d | od -An -tx1 | tr -d ' \n')
for name in config config_tablet; do
  iv=$(openssl rand -hex 16)
  { printf %s "$iv" | xxd -r -p; openssl enc -aes-128-cbc -K "$hexkey" -iv "$iv" -in "stubs/server/config/default/$name.json"; } \
    | base64 -w0 > "src/main/assets/$name"
done
