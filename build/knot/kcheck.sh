#!/bin/sh
# kcheck.sh F.kt ... (see README.txt)
. "$(dirname "$0")/env.sh"
l=$(mktemp); o=$(mktemp -d)
{ cat $KS.list; printf '%s\n' "$@"; } | sort -u > $l
KMX=5g ktbuild $l $o >/dev/null
for f in "$@"; do grep -F "$(basename $f):" $o.err; done | grep ': error:'
rm -rf $o $o.err $l
