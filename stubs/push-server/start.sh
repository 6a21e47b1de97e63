#!/usr/bin/env bash
# Part of the push server stand-in (written for this project). Installs its npm packages (from
# package-lock.json) when missing, then starts it: start.sh [port, default 8443].
set -euo pipefail
cd "$(dirname "$0")"
[[ -d node_modules ]] || npm ci --no-audit --no-fund >&2
exec node server.js "$@"
