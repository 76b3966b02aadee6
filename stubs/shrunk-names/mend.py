# Mends library members called by shrunk names, led by javac: each "cannot find symbol: method X(args)"
# whose location is a type named in names.json gets X replaced by the real member at that call. Repeats
# until nothing changes (a chain yields one error a round). Unknown names are listed for a decision.
# Usage (from the project root): python3 stubs/shrunk-names/mend.py stubs/shrunk-names/names.json FILELIST LOG
# FILELIST holds .java paths; LOG gets one line per mend (Type.name(args) -> real <TAB> file:line).
import re,subprocess,sys,json,os,collections
mapfile,filelist,outlog=sys.argv[1:4]
MAP=json.load(open(mapfile))   # {"Observable": {"O":"just", ...}, ...}
CP='target/classes:'+open('target/cp.txt').read().strip()
files=[f for f in open(filelist).read().split() if os.path.exists(f) and f.endswith('.java')]
unknown=collections.Counter(); examples={}
log=open(outlog,'a')
for rnd in range(12):
    r=subprocess.run(['javac','-proc:none','-nowarn','-Xmaxerrs','100000','-implicit:none','-encoding','UTF-8','-d','/tmp/mlout','-cp',CP,'-sourcepath','src/main/java:stubs']+files,capture_output=True,text=True)
    lines=r.stderr.split('\n'); edits=collections.defaultdict(list); unknown.clear()
    for i,l in enumerate(lines):
        m=re.match(r'^(.*\.java):(\d+): error: cannot find symbol',l)
        if not m: continue
        f,ln=m.group(1),int(m.group(2)); caret=lines[i+2].find('^') if i+2<len(lines) else -1
        sym=loc=''
        for k in range(i+3,min(i+7,len(lines))):
            s=lines[k].strip()
            if s.startswith('symbol:'): sym=s.split(':',1)[1].strip()
            elif s.startswith('location:'): loc=s.split(':',1)[1].strip(); break
        mm=re.match(r'method (\w+)\((.*)\)$',sym)
        if not mm: continue
        name,args=mm.group(1),mm.group(2)
        tm=re.search(r'(?:class|interface|of type) ([\w.]+)',loc)
        if not tm: continue
        t=tm.group(1).split('.')[-1]
        if t not in MAP: continue
        real=MAP[t].get(name)
        if real is None:
            key=(t,name,args); unknown[key]+=1; examples.setdefault(key,f'{f}:{ln}')
            continue
        edits[f].append((ln,caret,name,real,t,args))
    n=0
    for f,es in edits.items():
        src=open(f,encoding='utf-8').read().split('\n')
        for ln,caret,name,real,t,args in es:
            line=src[ln-1]
            pat=re.compile(r'\.\s*'+re.escape(name)+r'(\s*(?:<[^()]*>)?\s*\()')
            cands=[m for m in pat.finditer(line)]
            if not cands: continue
            m=min(cands,key=lambda m:abs(m.start()-caret))
            s0=line.find(name,m.start())
            src[ln-1]=line[:s0]+real+line[s0+len(name):]
            n+=1; log.write(f'{t}.{name}({args}) -> {real}\t{f}:{ln}\n')
        open(f,'w',encoding='utf-8').write('\n'.join(src))
    print('round',rnd,'edits',n,'unknown',sum(unknown.values()),flush=True)
    if n==0: break
for k,v in unknown.most_common(): print(v,k,examples[k])
