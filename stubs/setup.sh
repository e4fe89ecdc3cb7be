#!/bin/sh
# Links the absolute paths that the code names to this machine's tools and to the stand-ins of
# stubs/bin (run as root). The build puts stubs/bin first on the tests' PATH.
set -e
bin=$(cd "$(dirname "$0")/bin" && pwd)
mkdir -p /system/bin /system/xbin
ln -sf /bin/sh /system/bin/sh
ln -sf /bin/cat /system/bin/cat
ln -sf "$bin/su1" /system/xbin/su1
