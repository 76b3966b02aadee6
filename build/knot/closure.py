#!/usr/bin/env python3
"""Static closure of unbuilt files from roots: imports, qualified names, same-package and wildcard names.
usage: closure.py ROOTS_FILE OUTPREFIX  -> OUTPREFIX.java, OUTPREFIX.kt (unbuilt files in the closure)"""
import os, re, sys, collections
ROOT=os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__)))); SRCS=['src/main/java','stubs']
os.chdir(ROOT)
listed=set(l.strip() for l in open('build/compile-list.txt') if l.strip())
# left out of the build for good (README): never part of the closure
LEFT_OUT={'src/main/java/com/norratra/ad/tmead/core/madmodel/MADUiInfoMapping.kt','src/main/java/kotlinx/coroutines/JobKt.kt'}
files=[]
for s in SRCS:
    for d,_,fs in os.walk(s):
        for f in fs:
            if (f.endswith('.java') or f.endswith('.kt')) and os.path.join(d,f) not in LEFT_OUT and not re.search(r'\.\d+\.(java|kt)$', f):
                files.append(os.path.join(d,f))
def pkg_of(text):
    m=re.search(r'^\s*package\s+([\w.]+)',text,re.M); return m.group(1) if m else ''
idx=collections.defaultdict(set)   # fqname -> files
bypkg=collections.defaultdict(dict) # pkg -> simple -> files
texts={}
TOK=re.compile(r'""".*?"""|"(?:\\.|[^"\\\n])*"|/\*.*?\*/|//[^\n]*',re.S)
TOP=re.compile(r'^(?:(?:public|internal|private|open|abstract|sealed|data|final|inline|value|annotation|enum|fun|expect|actual)\s+)*(?:class|interface|object|typealias|fun\s+interface)\s+(\w+)',re.M)
TOPFUN=re.compile(r'^(?:(?:public|internal|private|inline|suspend|operator|infix|const|inline)\s+)*(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)',re.M)
for f in files:
    try: t=open(f,encoding='utf-8',errors='replace').read()
    except: continue
    t=TOK.sub(lambda m: '""' if m.group(0)[0]=='"' else ' ', t)
    texts[f]=t; p=pkg_of(t)
    names={os.path.basename(f).rsplit('.',1)[0]}
    if f.endswith('.kt'):
        names|=set(TOP.findall(t)); names|=set(TOPFUN.findall(t))
    for n in names:
        idx[p+'.'+n if p else n].add(f); bypkg[p].setdefault(n,set()).add(f)
IDENT=re.compile(r'\b[A-Za-z_]\w*\b')
QUAL=re.compile(r'\b(?:[a-z_]\w*\.)+[A-Za-z_]\w*')
def deps(f):
    t=texts[f]; p=pkg_of(t); out=set()
    imps=re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?',t,re.M)
    pkgs=[p]
    for name,star in imps:
        if star: pkgs.append(name)
        else:
            # class or member import: try longest prefix in idx
            parts=name.split('.')
            for k in range(len(parts),0,-1):
                q='.'.join(parts[:k])
                if q in idx: out|=idx[q]; break
    body=t
    ids=set(IDENT.findall(body))
    for pk in pkgs:
        d=bypkg.get(pk,{})
        for n in ids:
            if n in d: out|=d[n]
    for q in QUAL.findall(body):
        parts=q.split('.')
        for k in range(len(parts),1,-1):
            qq='.'.join(parts[:k])
            if qq in idx: out|=idx[qq]; break
    out.discard(f); return out
roots=[l.strip() for l in open(sys.argv[1]) if l.strip()]
seen=set(); todo=[r for r in roots]
while todo:
    f=todo.pop()
    if f in seen or f not in texts: continue
    seen.add(f)
    for g in deps(f):
        if g not in listed and g not in seen: todo.append(g)
un=[f for f in seen if f not in listed]
pre=sys.argv[2]
os.makedirs(os.path.dirname(pre) or '.',exist_ok=True)
open(pre+'.java','w').write(''.join(sorted(x+'\n' for x in un if x.endswith('.java'))))
open(pre+'.kt','w').write(''.join(sorted(x+'\n' for x in un if x.endswith('.kt'))))
print(len([x for x in un if x.endswith('.java')]),'java',len([x for x in un if x.endswith('.kt')]),'kt')
