#!/bin/sh
# jcheck.sh F.java ... (see README.txt)
. "$(dirname "$0")/env.sh"
o=$(mktemp -d)
javac -J-Xmx2g -proc:none -nowarn -Xmaxerrs 2000 -implicit:none -encoding UTF-8 -d $o -cp "$JCP" -sourcepath src/main/java:stubs "$@" 2>&1 | grep -v '^Note:'
rm -rf $o
