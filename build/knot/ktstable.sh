#!/bin/sh
# ktstable.sh LIST S : drop erroring .kt until kotlinc passes (see README.txt)
. "$(dirname "$0")/env.sh"
cp "$1" $K/$2.cur; : > $K/$2.dropped
while :; do
  n=$(ktbuild $K/$2.cur $K/$2.out); echo "$(wc -l < $K/$2.cur) files, $n errors"
  [ "$n" = 0 ] && break
  grep -E '^(src|stubs).*: error:' $K/$2.out.err | cut -d: -f1 | sort -u > $K/$2.bad
  [ -s $K/$2.bad ] || { head -20 $K/$2.out.err; break; }
  cat $K/$2.bad >> $K/$2.dropped; grep -vxFf $K/$2.bad $K/$2.cur > $K/$2.tmp; mv $K/$2.tmp $K/$2.cur
done
cp $K/$2.cur $K/$2.stable
