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
cp $K/$1.in $K/$1.java
# the Java files javac reads from the source path (bodies of listed-for-check files reach more): repeat until none is new
while :; do
  o=$(mktemp -d)
  javac -J-Xmx6g -XDshould-stop.ifError=FLOW -verbose -proc:none -nowarn -Xmaxerrs 100000 -implicit:none -encoding UTF-8 -d $o -cp "$JCP" -sourcepath src/main/java:stubs @$K/$1.java > $K/$1.log 2>&1
  rm -rf $o
  grep -o '^\[loading [^]]*\.java\]' $K/$1.log | sed 's/^\[loading //; s/\]$//' | cat - $K/$1.java | sort -u | grep -vxFf build/compile-list.txt > $K/$1.next
  cmp -s $K/$1.next $K/$1.java && break
  mv $K/$1.next $K/$1.java
done
grep -v '^\[' $K/$1.log > $K/$1.err
grep -E '^(src|stubs).*: error:' $K/$1.err | cut -d: -f1 | sort | uniq -c | sort -rn > $K/$1.byfile
echo "$(wc -l < $K/$1.java) files; $(tail -1 $K/$1.err) in $(wc -l < $K/$1.byfile) files"
