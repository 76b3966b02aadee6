#!/bin/sh
# jmeasure.sh TAG (see README.txt)
. "$(dirname "$0")/env.sh"
python3 - "$KS" "$1" <<'PY'
import os,re,sys
listed=set(l.strip() for l in open('build/compile-list.txt'))
roots=set(l.strip() for l in open(os.environ.get('ROOTS','build/knot/roots.txt')) if l.strip().endswith('.java'))
out=set(roots)
for d,_,fs in os.walk(sys.argv[1]):
    for f in fs:
        if f.endswith('.class'):
            for m in re.finditer(rb'([a-zA-Z_][\w$]*(?:/[\w$]+)+)',open(os.path.join(d,f),'rb').read()):
                # a constant's length byte may read as a leading letter (e.g. "Dcom/..."): try without it
                name=m.group(1).decode().split('$')[0]
                for c in (name, name[1:], name[2:]):
                    for r in ('src/main/java/','stubs/'):
                        p=r+c+'.java'
                        if p not in listed and os.path.exists(p): out.add(p)
open('target/knot/%s.in'%sys.argv[2],'w').write(''.join(sorted(x+'\n' for x in out)))
PY
o=$(mktemp -d)
javac -J-Xmx6g -verbose -proc:none -nowarn -Xmaxerrs 1 -implicit:none -encoding UTF-8 -d $o -cp "$JCP" -sourcepath src/main/java:stubs @$K/$1.in 2>&1 >/dev/null \
  | grep -o '^\[loading [^]]*\.java\]' | sed 's/^\[loading //; s/\]$//' | cat - $K/$1.in | sort -u | grep -vxFf build/compile-list.txt > $K/$1.java
rm -rf $o; o=$(mktemp -d)
javac -J-Xmx6g -proc:none -nowarn -Xmaxerrs 100000 -implicit:none -encoding UTF-8 -d $o -cp "$JCP" -sourcepath src/main/java:stubs @$K/$1.java > $K/$1.err 2>&1
rm -rf $o
grep -E '^(src|stubs).*: error:' $K/$1.err | cut -d: -f1 | sort | uniq -c | sort -rn > $K/$1.byfile
echo "$(wc -l < $K/$1.java) files; $(tail -1 $K/$1.err) in $(wc -l < $K/$1.byfile) files"
