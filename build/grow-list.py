#!/usr/bin/env python3
"""Grows build/compile-list.txt: compiles the list plus candidates with Maven (Kotlin, then Java), drops
every file that the compilers report an error in, together with the files that use a class it declares,
and repeats until the rest compiles; then writes the list.

Usage: python3 build/grow-list.py [candidate paths or dirs ...]   (default: all of src/main/java and stubs/)
       python3 build/grow-list.py --list-only   (only prunes the present list)
Files named A.N.java / A.N.kt stay out."""
import os, re, subprocess, sys, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, 'build', 'compile-list.txt')
SUBSET = os.path.join(ROOT, 'target', 'subset-src') + '/'
NUMBERED = re.compile(r'\.\d+\.(java|kt)$')
# Copies of classes that a served library holds: compiled, they would shadow the library's own.
SHADOWING = {'src/main/java/' + c for c in (
    'com/facebook/litho/Copyable.java', 'com/facebook/litho/EndToEndTestingExtension.java',
    'com/facebook/litho/LithoLayoutResult.java', 'com/facebook/rendercore/ErrorReporterDelegate.java',
    'kotlinx/coroutines/JobKt.kt', 'retrofit2/ServiceMethod.java')}
# Files that can't compile (README, "Files left out of the build"): a stand-in in stubs/ takes their place.
CANNOT = {'src/main/java/' + c for c in (
    'com/norratra/ad/tmead/core/madmodel/MADUiInfoMapping.kt',)}
IDENT = re.compile(r'[A-Za-z_][A-Za-z0-9_]*')
PKG = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMP = re.compile(r'^\s*import\s+(static\s+)?([\w.]+)(\.\*)?', re.M)
KT_DECL = re.compile(r'^(?:(?:public|internal|private|open|abstract|sealed|data|enum|annotation|inline|value|fun|'
                     r'expect|actual|const|lateinit|suspend|operator|infix|tailrec|external)\s+)*'
                     r'(?:class|interface|object|typealias|fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', re.M)


def sources(paths):
    out = []
    for p in paths:
        full = os.path.join(ROOT, p)
        if os.path.isdir(full):
            for d, _, fs in os.walk(full):
                out += [os.path.relpath(os.path.join(d, f), ROOT) for f in fs if f.endswith(('.java', '.kt'))]
        elif p.endswith(('.java', '.kt')):
            out.append(p)
    return sorted(p for p in set(out) if not NUMBERED.search(p) and p not in SHADOWING and p not in CANNOT)


class Index:
    def __init__(self, files):
        self.pkg, self.tokens, self.names = {}, {}, {}
        self.importers, self.wild, self.by_pkg = collections.defaultdict(set), collections.defaultdict(set), collections.defaultdict(set)
        for f in files:
            try:
                text = open(os.path.join(ROOT, f), encoding='utf-8', errors='replace').read()
            except OSError:
                continue
            m = PKG.search(text)
            pkg = m.group(1) if m else ''
            self.pkg[f] = pkg
            self.by_pkg[pkg].add(f)
            self.tokens[f] = set(IDENT.findall(text))
            base = os.path.basename(f).rsplit('.', 1)[0]
            names = {base}
            if f.endswith('.kt'):
                names |= set(KT_DECL.findall(text)) | {base + 'Kt'}
            self.names[f] = names
            for st, imp, star in IMP.findall(text):
                if star:
                    self.wild[imp].add(f)
                else:
                    parts = imp.split('.')
                    for i in range(2, len(parts) + 1):
                        self.importers['.'.join(parts[:i])].add(f)

    def users(self, f):
        """Files that may use a class or function declared in f."""
        pkg, out = self.pkg.get(f, ''), set()
        for n in self.names.get(f, ()):
            fq = pkg + '.' + n if pkg else n
            out |= self.importers.get(fq, set())
            for g in self.by_pkg.get(pkg, ()) | self.wild.get(pkg, set()):
                if n in self.tokens.get(g, ()):
                    out.add(g)
        out.discard(f)
        return out


def compile_errors(files):
    tmp = os.path.join(ROOT, 'target', 'candidates.txt')
    os.makedirs(os.path.dirname(tmp), exist_ok=True)
    with open(tmp, 'w') as fh:
        fh.write('\n'.join(files) + '\n')
    env = dict(os.environ, MAVEN_OPTS=os.environ.get('MAVEN_OPTS', '-Xmx8g'))
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile', '-Dcompile.list=' + tmp], cwd=ROOT, env=env,
                       capture_output=True, text=True)
    log = r.stdout + r.stderr
    open(os.path.join(ROOT, 'target', 'grow-last.log'), 'w').write(log)
    bad = set()
    for m in re.finditer(re.escape(SUBSET) + r'(\S+?\.(?:java|kt))', log):
        bad.add(m.group(1))
    if r.returncode != 0 and not bad:
        sys.exit('build failed without a file to blame: see target/grow-last.log')
    return r.returncode == 0, bad


def main():
    old = [l.strip() for l in open(LIST)] if os.path.exists(LIST) else []
    old = [l for l in old if l and not l.startswith('#')]
    args = sys.argv[1:]
    cand = [] if args == ['--list-only'] else sources(args or ['src/main/java', 'stubs'])
    files = sorted(set(sources([p for p in old if '*' not in p]) + [p for p in old if '*' in p]) | set(cand))
    files = [f for f in files if '*' in f or os.path.exists(os.path.join(ROOT, f))]
    idx = Index([f for f in files if '*' not in f] + sources(['src/main/java', 'stubs']))
    while True:
        ok, bad = compile_errors(files)
        print(f'{len(files)} files, {len(bad)} with errors', flush=True)
        if ok:
            break
        drop, todo = set(), list(bad)
        while todo:
            f = todo.pop()
            if f in drop:
                continue
            drop.add(f)
            todo += [g for g in idx.users(f) if g not in drop]
        files = [f for f in files if f not in drop]
    with open(LIST, 'w') as fh:
        fh.write('\n'.join(files) + '\n')


if __name__ == '__main__':
    main()
