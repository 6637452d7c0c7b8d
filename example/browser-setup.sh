#!/usr/bin/env bash
# Browser for the system tests (com.pelredex.test.BrowseFactory, Selenium 3): Debian's Chromium and its driver,
# linked where BrowseFactory looks for it, and --no-sandbox for every launch (Chromium refuses to run as root
# without it; Debian's /usr/bin/chromium wrapper resets an exported CHROMIUM_FLAGS and reads /etc/chromium.d/).
# Run as root.
set -euo pipefail

if ! command -v chromium >/dev/null || ! command -v chromedriver >/dev/null; then
	apt-get update
	apt-get install -y chromium chromium-driver
fi
ln -sf /usr/bin/chromedriver /usr/local/lib/chromedriver
echo 'export CHROMIUM_FLAGS="$CHROMIUM_FLAGS --no-sandbox"' > /etc/chromium.d/no-sandbox
