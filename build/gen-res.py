#!/usr/bin/env python3
"""Resources for the code's R references, with the hand-written R classes' ids kept.

  python3 build/gen-res.py              # (re)write src/main/res/values/public.xml and the gen_* definitions
  python3 build/gen-res.py --add-missing  # first add to the hand-written R classes the fields the code
                                          # reads there but that they lack (new pinned values)
  python3 build/gen-res.py --check      # run aapt2 on src/main/res and compare its R with the hand-written values
  python3 build/gen-res.py --rewrite-refs # point callers at the fullest nested class (one-off, idempotent)
  python3 build/gen-res.py --layouts [name ...]  # (re)make placeholder layouts from the ids their callers look up

Sources of truth:
  * the seven hand-written R classes (HAND): every field value is pinned in public.xml;
  * the code's R references (scanned under src/main/java and stubs/): each referenced resource gets a
    definition. Definitions already written by hand in src/main/res (any values file not named gen_*.xml,
    any file-based resource without the GEN_MARK comment) are kept and never overwritten.
"""
import collections, glob, os, re, subprocess, sys, tempfile, zlib, struct, hashlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
SRC_ROOTS = [SRC, os.path.join(ROOT, 'stubs')]
RES = os.path.join(ROOT, 'src/main/res')
VALUES = os.path.join(RES, 'values')
FRAMEWORK = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
APP_PACKAGE = 'com.norratra.venus'
GEN_MARK = 'generated placeholder: build/gen-res.py'
ANDROID_NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'

HAND = ['com/zaltatro/android/R.java', 'com/cmic/mixsdk/R.java', 'com/lordaren/benchmark/R.java',
        'com/lordaren/lib_webcontain_evvivo/R.java', 'com/tencent/talvarix/R.java',
        'com/tencent/mtt/hippy/component/R.java', 'com/tencent/tmachine/R.java']
HAND_PKGS = {h[:-len('/R.java')].replace('/', '.') + '.R': h for h in HAND}
MAIN_R = 'com.zaltatro.android.R'
NUMBERED = re.compile(r'\.\d+\.(java|kt)$')

# nested class name -> resource type
ID_NAMES = {'ViewIdResources', 'IdResource', 'IdResources', 'ResIds', 'Ids', 'ids', 'id'}
def rtype(nested):
    return 'id' if nested in ID_NAMES else nested

# the nested class that holds ids in each hand-written R class (the fullest one)
HAND_ID_CLASS = {MAIN_R: 'ViewIdResources', 'com.cmic.mixsdk.R': 'IdResource',
                 'com.lordaren.lib_webcontain_evvivo.R': 'id'}
# type bytes for types that the hand-written classes gain but did not hold
EXTRA_TYPE_BYTES = {'dimen': 0x07, 'raw': 0x0f}

FILE_TYPES = {'layout', 'drawable', 'anim', 'interpolator', 'xml', 'mipmap', 'raw', 'menu', 'animator'}
VALUE_TYPES = {'id', 'string', 'color', 'dimen', 'integer', 'bool', 'fraction', 'array', 'style', 'attr',
               'styleable', 'plurals'}


# ---------------------------------------------------------------- hand-written R classes
def strip_comments(s):
    s = re.sub(r'/\*.*?\*/', '', s, flags=re.S)
    return re.sub(r'//[^\n]*', '', s)

FIELD_RE = re.compile(r'class\s+(\w+)\s*\{|public\s+(?:static\s+)?(?:final\s+)?(?:static\s+)?int(\[\])?\s+(\w+)'
                      r'\s*(?:=\s*(new\s+int\s*\[\s*\]\s*)?(\{[^}]*\}|[-\w]+))?\s*;')

def parse_r(path):
    """nested class -> OrderedDict(field -> int or [int])"""
    s = strip_comments(open(path, encoding='utf-8').read())
    res = collections.OrderedDict(); cur = None
    for m in FIELD_RE.finditer(s):
        if m.group(1):
            if m.group(1) != 'R':
                cur = m.group(1); res.setdefault(cur, collections.OrderedDict())
            continue
        arr, name, val = m.group(2), m.group(3), m.group(5)
        if arr:
            res[cur][name] = [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+', val or '')]
        else:
            res[cur][name] = int(val, 0) if val else 0
    return res

def load_hand():
    return {h: parse_r(os.path.join(SRC, h)) for h in HAND}

def pins_and_styleables(hand):
    """pins[type][name] = id; styleables[name] = [(attrname, attrid)] in array order."""
    pins = collections.defaultdict(dict); byval = collections.defaultdict(dict); errors = []
    for h, r in hand.items():
        for nc, fields in r.items():
            if nc == 'styleable':
                continue
            t = rtype(nc)
            for n, v in fields.items():
                if n in pins[t] and pins[t][n] != v:
                    errors.append('%s/%s: %s in one R class, %s in %s' % (t, n, hex(pins[t][n]), hex(v), h))
                if v in byval[t] and byval[t][v] != n:
                    errors.append('%s %s: both %s and %s' % (t, hex(v), byval[t][v], n))
                pins[t][n] = v; byval[t][v] = n
    attr_by_id = {v: n for n, v in pins['attr'].items()}
    styleables = {}
    for h, r in hand.items():
        fl = r.get('styleable', {})
        arrays = {n: v for n, v in fl.items() if isinstance(v, list)}
        index = collections.defaultdict(dict)
        for n, v in fl.items():
            if isinstance(v, list):
                continue
            cands = [a for a in arrays if n.startswith(a + '_')]
            if not cands:
                errors.append('styleable index %s without its array (%s)' % (n, h)); continue
            a = max(cands, key=len); index[a][v] = n[len(a) + 1:]
        for a, arr in arrays.items():
            if arr != sorted(arr):
                errors.append('styleable %s: attr ids not ascending, aapt would reorder them' % a)
            entries = []
            for i, v in enumerate(arr):
                nm = index[a].get(i) or attr_by_id.get(v)
                if nm is None:
                    errors.append('styleable %s[%d]=%s has no name' % (a, i, hex(v))); continue
                if v >> 24 == 0x7f:
                    if nm in pins['attr'] and pins['attr'][nm] != v:
                        errors.append('styleable %s: attr %s is %s, attr class says %s' % (a, nm, hex(v), hex(pins['attr'][nm])))
                    pins['attr'][nm] = v; attr_by_id[v] = nm
                else:
                    nm = 'android:' + nm[len('android_'):] if nm.startswith('android_') else 'android:' + nm
                entries.append((nm, v))
            if a in styleables and styleables[a] != entries:
                errors.append('styleable %s differs between R classes' % a)
            styleables[a] = entries
    for t, d in pins.items():
        tb = {v >> 16 for v in d.values()}
        if len(tb) > 1:
            errors.append('type %s has several type bytes: %s' % (t, sorted(hex(x) for x in tb)))
    return pins, styleables, errors


# ---------------------------------------------------------------- the code's R references
def scan_refs():
    """[(path, rclass, nested, field, lineno)] for every R reference in the sources (android.R left out)."""
    out = []
    for root in SRC_ROOTS:
        for dp, dn, fn in os.walk(root):
            for f in fn:
                if not (f.endswith('.java') or f.endswith('.kt')):
                    continue
                p = os.path.join(dp, f)
                try:
                    s = open(p, encoding='utf-8').read()
                except Exception:
                    continue
                out += scan_text(p, s)
    return out

IMPORT_R = re.compile(r'^\s*import\s+([\w.]+)\.R(?:\.(\w+))?(?:\s+as\s+(\w+))?\s*;?\s*$', re.M)
def file_aliases(s):
    alias = {}
    for m in IMPORT_R.finditer(s):
        rc = m.group(1) + '.R'; nested = m.group(2); al = m.group(3)
        alias[al or nested or 'R'] = (rc, nested)
    return alias

def scan_text(p, s):
    out = []
    if 'R' not in s:
        return out
    m = re.search(r'^\s*package\s+([\w.]+)', s, re.M); pkg = m.group(1) if m else ''
    alias = file_aliases(s)
    for i, ln in enumerate(s.split('\n')):
        if re.match(r'\s*(import|package|\*|/\*|//)', ln):
            continue
        code = re.sub(r'"(?:\\.|[^"\\])*"', '""', ln)
        code = re.sub(r'//.*|/\*.*?(\*/|$)', '', code)
        for m in re.finditer(r'(?<![\w.])((?:[a-z]\w*\.)+)?(R|\w+)\.(\w+)\.(\w+)\b', code):
            pre, r, nested, field = m.groups()
            if pre:
                if r != 'R':
                    continue
                rc = pre + 'R'
            elif r == 'R':
                rc = alias['R'][0] if 'R' in alias else pkg + '.R'
            elif r in alias and alias[r][1] is None:
                rc = alias[r][0]
            else:
                continue
            if rc == 'android.R':
                continue
            out.append((p, rc, nested, field, i + 1))
        for a, (rc, nested) in alias.items():
            if nested is None:
                continue
            for m in re.finditer(r'(?<![\w.])%s\.(\w+)\b' % re.escape(a), code):
                out.append((p, rc, nested, m.group(1), i + 1))
    return out


# ---------------------------------------------------------------- numeric ids held in the code
NUM_LIT = re.compile(r'(?<![\w.\-])(0x7[fF][0-9a-fA-F]{6}|21\d{8})(?![\w.])')
NUM_FIELD = re.compile(r'\b(?:int|va[lr])\s+(\w+)\s*(?::\s*Int\s*)?=\s*(0x7[fF][0-9a-fA-F]{6}|21\d{8})\s*[;\n]')
NUM_ARRAY = re.compile(r'\bint\s*\[\]\s*(\w+)\s*=\s*(?:new\s+int\s*\[\s*\]\s*)?\{([^}]*)\}')

def snake(s):
    return re.sub(r'(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])', '_', s).lower()

def numeric_holders(pins, refs=()):
    """The built files' (build/compile-list.txt, R classes left out) literal resource ids 0x7f......: fields
    (holder classes such as ColorRes2.colorRes08 = 2131100453), int[] elements, and values used inline. The
    code's numbers are kept, so each value that no R class pins is pinned under the type of its type byte and a
    name from the first holder field (snake_case of class + field; the package's last segment is added where
    several holder classes share a simple name). Returns ({(class, field): (type, name)}, {type: {name: id}},
    [values left, why]); values that no R class holds are added to pins."""
    bytype = {v >> 16 & 0xff: t for t, d in pins.items() for v in d.values() if v >> 24 == 0x7f}
    byval = {v: (t, n) for t, d in pins.items() for n, v in d.items()}
    found = []    # (position, class, field or None, value)
    for f in sorted(l.strip() for l in open(os.path.join(ROOT, 'build/compile-list.txt')) if l.strip()):
        for p in sorted(glob.glob(os.path.join(ROOT, f))):
            if re.search(r'(^|/)R(\.\d+)?\.(java|kt)$', p):
                continue
            s = open(p, encoding='utf-8', errors='replace').read()
            if not NUM_LIT.search(s):
                continue
            s = re.sub(r'"""[\s\S]*?"""|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'|/\*[\s\S]*?\*/|//[^\n]*', ' ', s)
            root = next(r for r in SRC_ROOTS + [ROOT] if p.startswith(r + '/'))
            cls = os.path.relpath(p, root).rsplit('.', 1)[0].replace('/', '.')
            spans = []
            for m in NUM_FIELD.finditer(s):
                found.append((m.start(), cls, m.group(1), int(m.group(2), 0))); spans.append(m.span(2))
            for m in NUM_ARRAY.finditer(s):
                for i, x in enumerate(re.findall(r'0x[0-9a-fA-F]+|\d+', m.group(2))):
                    found.append((m.start(), cls, '%s_%d' % (m.group(1), i), int(x, 0)))
                spans.append(m.span(2))
            for m in NUM_LIT.finditer(s):
                if not any(a <= m.start() < b for a, b in spans):
                    found.append((m.start(), cls, None, int(m.group(1), 0)))
    found = [(c, f, v) for pos, c, f, v in sorted(found, key=lambda x: (x[1], x[0])) if v >> 24 == 0x7f]
    simple = collections.defaultdict(set)
    for c, f, v in found:
        simple[c.split('.')[-1]].add(c)
    def prefix(c):
        parts = c.split('.'); same = simple[parts[-1]]; k = 1
        while len(same) > 1 and k < len(parts) and len({'.'.join(q.split('.')[-k - 1:]) for q in same}) < len(same):
            k += 1
        return '_'.join(snake(x) for x in parts[-1 - (k if len(same) > 1 else 0):])
    taken = collections.defaultdict(set)
    for t, d in pins.items():
        taken[t] |= set(d)
    for p, rc, nested, field, ln in refs:
        taken[rtype(nested)].add(field)
    fields, added, left, named = {}, collections.defaultdict(dict), [], {}
    for c, f, v in found:
        t = bytype.get(v >> 16 & 0xff)
        if t is None:
            left.append((v, c, f, 'type byte 0x%02x: no resource type has it' % (v >> 16 & 0xff))); continue
        if v in byval and byval[v][0] != t:
            left.append((v, c, f, 'pinned already as %s/%s' % byval[v])); continue
        if v in byval:
            name = byval[v][1]
        elif v in named:
            name = named[v]
        else:
            base = name = '%s_%s' % (prefix(c), snake(f) if f else '%08x' % v)
            k = 2
            while name in taken[t]:
                name = '%s_%d' % (base, k); k += 1
            taken[t].add(name); named[v] = name; added[t][name] = v
        if f:
            fields.setdefault((c, f), (t, name))
    for t, d in added.items():
        pins.setdefault(t, {}).update(d)
    return fields, added, left


# ---------------------------------------------------------------- --add-missing: new fields in the hand-written classes
def free_value(taken, typebyte, lo, hi):
    base = 0x7f000000 | (typebyte << 16)
    for v in range(max(lo + 1, base), min(hi, base + 0x10000)):
        if v not in taken:
            return v
    v = max(taken | {base - 1}) + 1
    while v in taken:
        v += 1
    return v

def add_missing(hand, pins, refs):
    want = collections.defaultdict(set)   # (hand file, nested) -> names
    for p, rc, nested, field, ln in refs:
        if rc not in HAND_PKGS:
            continue
        h = HAND_PKGS[rc]; t = rtype(nested)
        if t == 'styleable':
            continue
        nc = HAND_ID_CLASS.get(rc, 'id') if t == 'id' else t
        have = hand[h].get(nc, {})
        if field in have or field in pins.get(t, {}):
            if field not in have:      # pinned elsewhere: same value in this class
                want[(h, nc)].add(field)
            continue
        want[(h, nc)].add(field)
    added = collections.defaultdict(list)
    for (h, nc), names in sorted(want.items()):
        t = rtype(nc)
        d = pins.setdefault(t, {})
        tb = ({v >> 16 & 0xff for v in d.values()} or {EXTRA_TYPE_BYTES.get(t)}).pop()
        if tb is None:
            sys.exit('no type byte for %s: add it to EXTRA_TYPE_BYTES' % t)
        for n in sorted(names):
            if n in hand[h].get(nc, {}):
                continue
            if n in d:
                v = d[n]
            else:
                taken = set(d.values())
                order = sorted(d, key=str.lower)
                lo = max([d[x] for x in order if x.lower() < n.lower()] or [0])
                hi = min([d[x] for x in order if x.lower() > n.lower() and d[x] > lo] or [0x7fffffff])
                v = free_value(taken, tb, lo, hi)
                d[n] = v
            added[(h, nc)].append((n, v))
    for h in sorted({h for h, nc in added}):
        path = os.path.join(SRC, h)
        lines = open(path, encoding='utf-8').read().split('\n')
        for (hh, nc), items in added.items():
            if hh != h:
                continue
            lines = insert_fields(lines, nc, items)
        open(path, 'w', encoding='utf-8').write('\n'.join(lines))
        print('%s: added %s' % (h, {nc: len(it) for (hh, nc), it in added.items() if hh == h}))
    return added

def insert_fields(lines, nc, items):
    """insert 'public static final int name = 0x..;' lines into nested class nc, in value order."""
    start = None
    for i, l in enumerate(lines):
        if re.search(r'\bclass\s+%s\s*\{' % nc, l):
            start = i; break
    if start is None:   # new nested class, placed before the first nested class of a higher type byte
        tb = items[0][1] >> 16 & 0xff
        pos = len(lines) - 1
        while pos > 0 and lines[pos].strip() != '}':
            pos -= 1
        cur = None
        for i, l in enumerate(lines):
            m = re.search(r'\bclass\s+(\w+)\s*\{', l)
            if m and m.group(1) != 'R':
                cur = i
            m = re.search(r'=\s*(0x[0-9a-fA-F]+|\d+)\s*;', l)
            if m and cur is not None and (int(m.group(1), 0) >> 16 & 0xff) > tb and int(m.group(1), 0) >> 24 == 0x7f:
                pos = cur
                while pos > 0 and lines[pos - 1].strip().startswith(('/*', '*', '//')):
                    pos -= 1
                break
        new = ['    public static final class %s {' % nc]
        new += ['        public static final int %s = 0x%08x;' % (n, v) for n, v in sorted(items, key=lambda x: x[1])]
        new += ['', '        private %s() {}' % nc, '    }', '']
        return lines[:pos] + new + lines[pos:]
    depth = 0; end = None; fields = []
    for i in range(start, len(lines)):
        l = strip_comments(lines[i])
        m = re.search(r'\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', l)
        if m and i > start:
            fields.append((int(m.group(2), 0), i))
        depth += l.count('{') - l.count('}')
        if depth == 0:
            end = i; break
    ind = re.match(r'\s*', lines[fields[0][1]]).group(0) if fields else '        '
    ins = collections.defaultdict(list)
    for n, v in items:
        before = [i for fv, i in fields if fv < v]
        at = max(before) if before else (fields[0][1] - 1 if fields else end - 1)
        ins[at].append('%spublic static final int %s = 0x%08x;' % (ind, n, v))
    out = []
    for i, l in enumerate(lines):
        out.append(l)
        if i in ins:
            out += sorted(ins[i], key=lambda x: int(x.split('= ')[1].rstrip(';'), 16))
    return out


# ---------------------------------------------------------------- --rewrite-refs
def rewrite_refs(refs):
    """R.id / R.ResIds of com.zaltatro.android.R -> R.ViewIdResources; IdResources/ResIds/Ids/ids of the
    generated R classes -> R.id. Only the nested-class names on R-reference lines change."""
    byfile = collections.defaultdict(list)
    for r in refs:
        byfile[r[0]].append(r)
    changed = 0
    for p, rs in byfile.items():
        if NUMBERED.search(p):   # pieces A.N.java / A.N.kt: rewritten once merged into A
            continue
        s = open(p, encoding='utf-8').read()
        kt = p.endswith('.kt')
        alias = file_aliases(s)
        lines = s.split('\n'); orig = list(lines)
        # imports of a nested class of R
        for i, l in enumerate(lines):
            m = IMPORT_R.match(l)
            if not m or not m.group(2):
                continue
            rc = m.group(1) + '.R'; nested = m.group(2); al = m.group(3)
            target = target_nested(rc, nested)
            if target is None:
                continue
            if kt:   # Kotlin: alias keeps the body as it is
                lines[i] = 'import %s.%s as %s' % (rc, target, al or nested)
            elif rc == MAIN_R:
                lines[i] = l.replace('R.' + nested, 'R.' + target)
                for j in range(len(lines)):
                    if j != i and not lines[j].lstrip().startswith('import'):
                        lines[j] = re.sub(r'(?<![\w.])%s\.(?=\w)' % nested, target + '.', lines[j])
            else:
                lines[i] = l.replace('R.' + nested, 'R')
                for j in range(len(lines)):
                    if j != i and not lines[j].lstrip().startswith('import'):
                        lines[j] = re.sub(r'(?<![\w.])%s\.(?=\w)' % nested, 'R.%s.' % target, lines[j])
        for p_, rc, nested, field, ln in rs:
            target = target_nested(rc, nested)
            if target is None:
                continue
            i = ln - 1
            lines[i] = re.sub(r'(?<![\w])((?:[a-z]\w*\.)*\w*R)\.%s\.%s\b' % (nested, field),
                              lambda m: m.group(0) if rc_of(m.group(1), alias, s) != rc else '%s.%s.%s' % (m.group(1), target, field),
                              lines[i])
        if lines != orig:
            open(p, 'w', encoding='utf-8').write('\n'.join(lines)); changed += 1
    print('rewrote R references in %d files' % changed)

def rc_of(prefix, alias, s):
    if '.' in prefix:
        return prefix
    if prefix in alias and alias[prefix][1] is None:
        return alias[prefix][0]
    if prefix == 'R':
        m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
        return m.group(1) + '.R' if m else 'R'
    return None

def target_nested(rc, nested):
    if nested not in ID_NAMES:
        return None
    if rc in HAND_PKGS:
        t = HAND_ID_CLASS.get(rc, 'id')
    else:
        t = 'id'
    return None if t == nested else t


# ---------------------------------------------------------------- existing hand-made resources
def existing_defs():
    """(type, name) defined in src/main/res outside the generated files."""
    have = set()
    if not os.path.isdir(RES):
        return have
    for d in os.listdir(RES):
        dd = os.path.join(RES, d); t = d.split('-')[0]
        for f in os.listdir(dd):
            p = os.path.join(dd, f)
            if t == 'values':
                if f.startswith('gen_') or f == 'public.xml':
                    continue
                s = open(p, encoding='utf-8').read()
                for m in re.finditer(r'<(string|color|dimen|integer|bool|fraction|style|attr|declare-styleable|string-array|integer-array|array|plurals|item)\b([^>]*)>', s):
                    tag, attrs = m.groups()
                    nm = re.search(r'\bname="([^"]+)"', attrs)
                    if not nm:
                        continue
                    ty = re.search(r'\btype="([^"]+)"', attrs)
                    tt = {'declare-styleable': 'styleable', 'string-array': 'array', 'integer-array': 'array',
                          'item': ty.group(1) if ty else None}.get(tag, tag)
                    if tt:
                        have.add((tt, nm.group(1).replace('.', '_')))
            else:
                if GEN_MARK in open(p, 'rb').read(400).decode('utf-8', 'replace'):
                    continue
                have.add((t, f.split('.')[0]))
    return have


# ---------------------------------------------------------------- definitions
def esc(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')

def color_for(name):
    n = name.lower()
    for w, c in (('transparent', '#00000000'), ('white', '#FFFFFFFF'), ('black', '#FF000000'),
                 ('red', '#FFE53935'), ('green', '#FF43A047'), ('blue', '#FF1E88E5'),
                 ('gray', '#FF9E9E9E'), ('grey', '#FF9E9E9E'), ('yellow', '#FFFDD835')):
        if w in n:
            return c
    h = hashlib.md5(name.encode()).digest()
    # distinct mid-tone colours, readable on white and on black
    return '#FF%02X%02X%02X' % (0x30 + h[0] % 0xa0, 0x30 + h[1] % 0xa0, 0x30 + h[2] % 0xa0)

def dimen_for(name):
    n = name.lower()
    nums = re.findall(r'(\d+)(?:_(\d))?', n)
    unit = 'sp' if re.search(r'text|font|_sp\b|sp_|textsize|text_size', n) else 'dp'
    if nums:
        a, b = nums[-1]
        v = int(a) if not b else float('%s.%s' % (a, b))
        if v > 400:
            v = 48
    elif re.search(r'height', n):
        v = 48
    elif re.search(r'width', n):
        v = 120
    elif re.search(r'radius|corner', n):
        v = 8
    elif re.search(r'stroke|divider|line', n):
        v = 1
    elif unit == 'sp':
        v = 14
    else:
        v = 8
    return '%s%s' % (v, unit)

def text_for(name):
    words = [w for w in re.split(r'_+|(?<=[a-z])(?=[A-Z])', name) if w]
    t = ' '.join(words)
    return (t[:1].upper() + t[1:]) if t else name

def looks_hidden(name):
    # names that carry no words (long hex / random-looking tokens): no text is made up for them
    core = name.replace('_', '')
    return bool(re.fullmatch(r'[0-9a-fA-F]{12,}', core)) or (len(core) > 12 and not re.search(r'[aeiou]{1}', core.lower()))

def png(rgba=(0x88, 0x88, 0x88, 0xff), size=4):
    raw = b''.join(b'\x00' + bytes(rgba) * size for _ in range(size))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))

def rgba_of(c):
    c = c.lstrip('#')
    return (int(c[2:4], 16), int(c[4:6], 16), int(c[6:8], 16), int(c[0:2], 16))

ATTR_FORMAT = 'reference|color|dimension|string|integer|boolean|float|fraction'
AAR_RES = os.environ.get('AAR_RES', os.path.join(ROOT, 'target/aar-res'))

def library_attrs():
    """attr name -> its definition in the libraries' res (target/aar-res, as android-prep.sh lays it out).
    a second definition of an attr with another format is rejected, so such attrs copy the library's."""
    out = {}
    if not os.path.isdir(AAR_RES):
        return out
    for lib in sorted(os.listdir(AAR_RES)):
        for dp, dn, fn in os.walk(os.path.join(AAR_RES, lib)):
            if not os.path.basename(dp).startswith('values'):
                continue
            for f in fn:
                if not f.endswith('.xml'):
                    continue
                s = open(os.path.join(dp, f), encoding='utf-8', errors='replace').read()
                for m in re.finditer(r'<attr\b([^>]*?)(/>|>(.*?)</attr>)', s, re.S):
                    attrs, tail, inner = m.groups()
                    nm = re.search(r'\bname="([^":]+)"', attrs)
                    if not nm:
                        continue
                    name = nm.group(1)
                    if 'format=' not in attrs and not (inner and re.search(r'<(enum|flag)\b', inner)):
                        continue
                    if name not in out:
                        out[name] = re.sub(r'\s+', ' ', m.group(0))
    return out

# the rows of RecyclerView lists: layouts that a RecyclerView adapter or view holder inflates (onCreateViewHolder,
# holder constructors, item layout ids handed to an adapter, multi-type delegates and binders, the loading skeleton's
# items), found from the built classes' superclass chains. A RecyclerView measures a match_parent row at the list's
# full height (one row per screen), so a row's root wraps its height; its width still fills the list.
ROW_LAYOUTS = {
    'clean_cache_dialog_select_item', 'comm_mv_share_item_layout', 'comm_share_item_layout', 'cover_item',
    'dialog_switch_user_item', 'feedback_photo_add_item', 'feedback_photo_thumbnail_item', 'filter_item',
    'fx_shape_loading_default_view', 'fx_shimmer_viewholder_item', 'history_item_adapter', 'horizontal_item_layout',
    'item_cached_song_debug', 'item_load_more', 'item_queue_menu', 'item_song_queue', 'item_teenager_select_time',
    'item_traffic_inspire_list', 'item_view_share_font', 'kg_dynamic_share_table_item',
    'kg_dynamic_share_template_item', 'kg_local_scan_folder_item', 'kg_more_login_dialog_item',
    'kg_music_group_photo_item_view', 'kg_share_wx_state_all_item', 'kg_share_wx_state_bg_item',
    'kg_skin_color_item_layout', 'kg_skin_solid_color_item_layout',
    'kg_song_down_select_keyboard_layout_ai_title_item', 'kg_third_reg_multi_account_item_layout',
    'kg_uikit_msg_chat_left_base_layout', 'kg_uikit_msg_chat_right_base_layout', 'ktv_center_b_room_view_item',
    'ktv_center_fragment_b_top_icons_item', 'ktv_center_room_fragment_top_icons_item',
    'ktv_center_tab_edit_panel_item_layout', 'ktv_centerb_square_list_item_shade', 'ktv_dynamic_hot_video_item',
    'ktv_dynamic_item_oblerex_list_item_new', 'ktv_dynamic_item_rec_friend_info',
    'ktv_dynamic_item_recommend_user_info', 'ktv_dynamic_item_topic_item', 'ktv_dynamic_live_room_item',
    'ktv_image_video_select_item', 'ktv_oblerex_center_list_item_mode_fun',
    'ktv_oblerex_center_list_item_mode_small_card', 'ktv_oblerex_center_list_item_shade', 'ktv_song_room_tail_item',
    'ktvcom_oblerex_recommend_item_new', 'layout_dialog_login_history_user_item', 'layout_login_history_user_item',
    'layout_login_history_user_item_not_change_skin', 'layout_login_history_user_item_v3', 'list_more_kg12_item',
    'loading_footer', 'mini_app_simple_list_item', 'music_down_select_item_playlist',
    'music_down_select_item_playlist_add', 'music_down_select_item_playlist_opp', 'mv_list_loading_item',
    'play_list_function_item', 'recommend_b_icon_list_item', 'recommend_icon_list_item',
    'recommend_icon_list_item_v2', 'recommend_ktv_icon_header_item', 'record_beauti_filter_item',
    'record_effect_filter_item', 'share_image_card_channle_item', 'share_lyric_poster_model_item',
    'share_lyric_siger_pic_item', 'share_music_model_item', 'skin_center_list_foot', 'skin_grid_item',
    'skin_grid_local_item', 'skin_inner_grid_item', 'skin_inner_group_layout', 'skin_local_group',
    'skin_online_rec_layout', 'song_item', 'sticker_item', 'sv_cc_list_item_publish', 'sv_cut_music_with_lyric_item',
    'sv_fav_cc_item_layout2', 'sv_video_cover_item', 'sv_video_cover_select_item', 'sv_video_edit_filter_list_item',
    'sv_video_edit_fun_item', 'sv_video_edit_nozoomwatermark_list_item', 'sv_video_trans_image_list_item',
    'sv_view_highlight_for_lyric_album', 'v_sticky_kg_recycler_view_item', 'view_highlight_for_album',
    'view_plugin_pic', 'vm_singer_item_song', 'vm_singer_songs_state_item', 'vm_topic_item_song',
    'vm_topic_list_footer', 'vm_voice_msg_item_melody', 'vm_voice_msg_item_timbre',
    'voicehelper_debugfragment_rv_item'}

def file_placeholder(t, name, usage):
    mark = '<!-- %s -->' % GEN_MARK
    if t == 'drawable' and 'bitmap' in usage:
        return 'png', png(rgba_of(color_for(name)))
    if t == 'mipmap':
        return 'png', png(rgba_of(color_for(name)))
    if t == 'drawable':
        c = color_for(name)
        if re.search(r'selector|_sel\b|_state|btn|button|check|tab', name):
            c2 = color_for(name + '_pressed'); c3 = color_for(name + '_checked')
            body = ('<selector %s>\n    %s\n' % (ANDROID_NS, mark) +
                    '    <item android:state_pressed="true"><shape><solid android:color="%s"/><size android:width="24dp" android:height="24dp"/></shape></item>\n' % c2 +
                    '    <item android:state_selected="true"><shape><solid android:color="%s"/><size android:width="24dp" android:height="24dp"/></shape></item>\n' % c3 +
                    '    <item android:state_checked="true"><shape><solid android:color="%s"/><size android:width="24dp" android:height="24dp"/></shape></item>\n' % c3 +
                    '    <item><shape><solid android:color="%s"/><size android:width="24dp" android:height="24dp"/></shape></item>\n</selector>\n' % c)
        else:
            body = ('<shape %s android:shape="rectangle">\n    %s\n    <solid android:color="%s"/>\n'
                    '    <size android:width="24dp" android:height="24dp"/>\n</shape>\n' % (ANDROID_NS, mark, c))
        return 'xml', body
    if t == 'layout':
        return 'xml', ('<FrameLayout %s\n    android:layout_width="match_parent"\n    android:layout_height="%s">\n'
                       '    %s\n</FrameLayout>\n' % (ANDROID_NS, 'wrap_content' if name in ROW_LAYOUTS else 'match_parent', mark))
    if t == 'anim':
        n = name.lower()
        if 'rotat' in n or 'loading' in n:
            el = '<rotate %s android:duration="800" android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%%" android:pivotY="50%%" android:repeatCount="-1" android:interpolator="@android:anim/linear_interpolator">\n    %s\n</rotate>\n' % (ANDROID_NS, mark)
        elif re.search(r'(_|\b)(in|enter|show|open)(_|\b|\d)', n):
            el = '<alpha %s android:duration="200" android:fromAlpha="0.0" android:toAlpha="1.0">\n    %s\n</alpha>\n' % (ANDROID_NS, mark)
        elif re.search(r'(_|\b)(out|exit|hide|close)(_|\b|\d)', n):
            el = '<alpha %s android:duration="200" android:fromAlpha="1.0" android:toAlpha="0.0">\n    %s\n</alpha>\n' % (ANDROID_NS, mark)
        else:
            el = '<alpha %s android:duration="200" android:fromAlpha="1.0" android:toAlpha="1.0">\n    %s\n</alpha>\n' % (ANDROID_NS, mark)
        return 'xml', el
    if t == 'animator':
        return 'xml', '<objectAnimator %s android:duration="200" android:propertyName="alpha" android:valueFrom="1" android:valueTo="1" android:valueType="floatType">\n    %s\n</objectAnimator>\n' % (ANDROID_NS, mark)
    if t == 'interpolator':
        return 'xml', '<accelerateDecelerateInterpolator %s>\n    %s\n</accelerateDecelerateInterpolator>\n' % (ANDROID_NS, mark)
    if t == 'menu':
        return 'xml', '<menu %s>\n    %s\n</menu>\n' % (ANDROID_NS, mark)
    if t == 'xml':
        n = name.lower()
        if 'path' in n:
            return 'xml', ('<paths>\n    %s\n    <files-path name="files" path="."/>\n    <cache-path name="cache" path="."/>\n'
                           '    <external-path name="external" path="."/>\n    <external-files-path name="external_files" path="."/>\n'
                           '    <external-cache-path name="external_cache" path="."/>\n</paths>\n' % mark)
        if 'widget' in n:
            return 'xml', ('<appwidget-provider %s\n    android:minWidth="250dp" android:minHeight="40dp"\n'
                           '    android:updatePeriodMillis="0" android:resizeMode="horizontal">\n    %s\n</appwidget-provider>\n' % (ANDROID_NS, mark))
        if 'backup' in n:
            return 'xml', '<full-backup-content>\n    %s\n</full-backup-content>\n' % mark
        if 'extraction' in n:
            return 'xml', '<data-extraction-rules>\n    %s\n</data-extraction-rules>\n' % mark
        return 'xml', '<PreferenceScreen %s>\n    %s\n</PreferenceScreen>\n' % (ANDROID_NS, mark)
    if t == 'raw':
        return 'json', '{}\n'
    raise ValueError(t)

FILE_EXT_DIR = {'mipmap': 'mipmap'}

def write(path, content):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    mode = 'wb' if isinstance(content, bytes) else 'w'
    old = open(path, 'rb').read() if os.path.exists(path) else None
    new = content if isinstance(content, bytes) else content.encode('utf-8')
    if old != new:
        with open(path, 'wb') as f:
            f.write(new)

def usage_info(refs, held=None):
    """per (type, name): hints from the calls ('bitmap', number of format args, int array); held: the numeric
    holder fields, whose drawables decoded as bitmaps are bitmaps too."""
    info = collections.defaultdict(set); nargs = collections.defaultdict(int)
    cache = {}
    if held:
        fields, readers = holders(held, ('drawable', 'mipmap'))
        for p, uses in readers.items():
            src = open(p, encoding='utf-8', errors='replace').read()
            for cls, fld in uses:
                t, n = fields[(cls, fld)]
                if t in ('drawable', 'mipmap') and re.search(r'decodeResource\([^;]*\b%s\.%s\b' % (cls.split('.')[-1], fld), src):
                    info[(t, n)].add('bitmap')
    for p, rc, nested, field, ln in refs:
        t = rtype(nested)
        if t not in ('drawable', 'string', 'array', 'mipmap'):
            continue
        if p not in cache:
            cache[p] = open(p, encoding='utf-8').read().split('\n')
        L = cache[p]; ctx = ' '.join(L[max(0, ln - 2):ln + 1])
        if t in ('drawable', 'mipmap') and re.search(r'decodeResource\([^;]*\b%s\b' % field, ctx):
            info[(t, field)].add('bitmap')
        if t == 'array' and re.search(r'getIntArray\([^;]*\b%s\b' % field, ctx):
            info[(t, field)].add('int')
        if t == 'string':
            ctx = ' '.join(L[max(0, ln - 2):ln + 9])  # a call's arguments may run over several lines
            m = re.search(r'(?:getString|format)\(\s*[\w.]*\b%s\s*,' % field, ctx)
            m2 = re.search(r'String\.format\(\s*(?:\w+\.)*getString\(\s*[\w.]*\b%s\s*\)\s*,' % field, ctx)
            mm = m or m2
            if mm:
                n = count_args(ctx[mm.end():])
                nargs[field] = max(nargs[field], n)
    return info, nargs

def count_args(rest):
    depth = 0; n = 1
    for ch in rest:
        if ch in '([{':
            depth += 1
        elif ch in ')]}':
            if depth == 0:
                return n
            depth -= 1
        elif ch == ',' and depth == 0:
            n += 1
    return n

def split_styleable(names):
    """styleable field names -> {styleable: [attr, ...]}: a name that others extend with _x is an array,
    unless it extends a shorter array itself (then it is an index: Foo_bar_baz is attr bar_baz of Foo)."""
    names = sorted(set(names), key=len)
    arrays = []
    for n in names:
        if any(n.startswith(a + '_') for a in arrays):
            continue
        if '_' not in n or any(o.startswith(n + '_') for o in names):
            arrays.append(n)
    result = collections.defaultdict(list)
    for n in names:
        if n in arrays:
            result[n]
            continue
        cands = [a for a in arrays if n.startswith(a + '_')]
        if cands:
            a = max(cands, key=len)
            result[a].append(n[len(a) + 1:])
        else:
            a, at = n.split('_', 1)
            result[a].append(at)
    return result


def generate(refs, pins, styleables, held=None):
    have = existing_defs()
    need = collections.defaultdict(set)
    for p, rc, nested, field, ln in refs:
        need[rtype(nested)].add(field)
    for t, d in pins.items():
        need[t] |= set(d)
    info, nargs = usage_info(refs, held)
    os.makedirs(VALUES, exist_ok=True)

    # public.xml: every hand-written value
    pub = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- generated by build/gen-res.py from the hand-written R classes and the code\'s numeric ids: every value they hold, pinned -->', '<resources>']
    for t in sorted(pins):
        for n, v in sorted(pins[t].items(), key=lambda x: x[1]):
            pub.append('    <public type="%s" name="%s" id="0x%08x"/>' % (t, n, v))
    pub.append('</resources>')
    write(os.path.join(VALUES, 'public.xml'), '\n'.join(pub) + '\n')

    def values_file(name, items):
        write(os.path.join(VALUES, name), '<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by build/gen-res.py; '
              'hand-written definitions go in other files of res/values and win over these -->\n<resources>\n' +
              ''.join('    %s\n' % i for i in items) + '</resources>\n')

    values_file('gen_ids.xml', ['<item type="id" name="%s"/>' % n for n in sorted(need['id']) if ('id', n) not in have])
    strings = []
    for n in sorted(need['string']):
        if ('string', n) in have:
            continue
        text = n if looks_hidden(n) else text_for(n)
        k = nargs.get(n, 0)
        if k:
            text += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(k))
        strings.append('<string name="%s"%s>%s</string>' % (n, ' formatted="false"' if '%' in text and not k else '', esc(text)))
    values_file('gen_strings.xml', strings)
    values_file('gen_colors.xml', ['<color name="%s">%s</color>' % (n, color_for(n)) for n in sorted(need['color']) if ('color', n) not in have])
    values_file('gen_dimens.xml', ['<dimen name="%s">%s</dimen>' % (n, dimen_for(n)) for n in sorted(need['dimen']) if ('dimen', n) not in have])
    values_file('gen_integers.xml', ['<integer name="%s">%s</integer>' % (n, (re.findall(r'\d+', n) or ['1'])[-1]) for n in sorted(need['integer']) if ('integer', n) not in have])
    values_file('gen_bools.xml', ['<bool name="%s">%s</bool>' % (n, 'true' if 'enable' in n.lower() else 'false') for n in sorted(need['bool']) if ('bool', n) not in have])
    values_file('gen_fractions.xml', ['<item type="fraction" name="%s">50%%</item>' % n for n in sorted(need['fraction']) if ('fraction', n) not in have])
    arrays = []
    for n in sorted(need['array']):
        if ('array', n) in have:
            continue
        if 'int' in info.get(('array', n), ()):
            arrays.append('<integer-array name="%s"><item>14</item><item>16</item><item>18</item></integer-array>' % n)
        else:
            arrays.append('<string-array name="%s"><item>%s 1</item><item>%s 2</item></string-array>' % (n, esc(text_for(n)), esc(text_for(n))))
    values_file('gen_arrays.xml', arrays)
    values_file('gen_styles.xml', ['<style name="%s" parent=""/>' % n for n in sorted(need['style']) if ('style', n) not in have])

    # attrs and styleables
    all_styleables = dict((k, [a for a, v in e]) for k, e in styleables.items())
    code_sty = split_styleable(sorted(n for n in need['styleable'] if n not in styleables and not any(n.startswith(s + '_') for s in styleables)))
    for s, attrs in code_sty.items():
        all_styleables.setdefault(s, [])
        for a in attrs:
            a = 'android:' + a[8:] if a.startswith('android_') else a
            if a not in all_styleables[s]:
                all_styleables[s].append(a)
    attrs = set(need['attr'])
    for s, al in all_styleables.items():
        attrs |= {a for a in al if not a.startswith('android:')}
    libattrs = library_attrs()
    items = [libattrs.get(a, '<attr name="%s" format="%s"/>' % (a, ATTR_FORMAT)) for a in sorted(attrs) if ('attr', a) not in have]
    for s in sorted(all_styleables):
        if ('styleable', s) in have:
            continue
        items.append('<declare-styleable name="%s">%s</declare-styleable>' % (s, ''.join('<attr name="%s"/>' % a for a in all_styleables[s])))
    values_file('gen_attrs.xml', items)

    # file-based resources
    made = 0
    for t in sorted(FILE_TYPES):
        for n in sorted(need.get(t, ())):
            if (t, n) in have:
                continue
            ext, content = file_placeholder(t, n, info.get((t, n), set()))
            d = os.path.join(RES, t)
            # drop a stale placeholder of the other extension
            for e in ('xml', 'png', 'json'):
                q = os.path.join(d, '%s.%s' % (n, e))
                if e != ext and os.path.exists(q):
                    os.remove(q)
            path = os.path.join(d, '%s.%s' % (n, ext))
            if t == 'layout' and os.path.exists(path):
                continue    # layouts are refined by --layouts
            write(path, content); made += 1
    print('definitions written; %d file resources checked' % made)


# ---------------------------------------------------------------- --layouts
ABSTRACT_VIEW = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
                 'CompoundButton': 'CheckBox', 'Checkable': 'CheckBox', 'AbsSeekBar': 'SeekBar',
                 'ViewParent': 'FrameLayout'}
FRAMEWORK_PKGS = ('android.widget.', 'android.view.', 'android.webkit.')
FRAMEWORK_GROUPS = {'FrameLayout', 'LinearLayout', 'RelativeLayout', 'ListView', 'GridView', 'ScrollView',
                    'HorizontalScrollView', 'ViewFlipper', 'ViewAnimator', 'ViewSwitcher', 'AutoCompleteTextView',
                    'TableLayout', 'GridLayout', 'RadioGroup', 'Spinner', 'ExpandableListView', 'SearchView',
                    'Toolbar', 'TabHost', 'TabWidget', 'NumberPicker', 'merge'}
NOT_GROUPS = {'View', 'TextView', 'ImageView', 'Button', 'EditText', 'CheckBox', 'RadioButton', 'ProgressBar',
              'SeekBar', 'ImageButton', 'Switch', 'ToggleButton', 'CheckedTextView', 'RatingBar', 'Space',
              'ViewStub', 'SurfaceView', 'TextureView', 'WebView', 'VideoView', 'Chronometer', 'Space'}

_BUILT = None

def unbuilt(fq):
    """a class of the tree (src/main/java or stubs) whose file is not in build/compile-list.txt, or a class that a
    package of the tree lacks: it can't be inflated."""
    global _BUILT
    if _BUILT is None:
        _BUILT = {l.strip() for l in open(os.path.join(ROOT, 'build/compile-list.txt')) if l.strip()}
    rel = fq.replace('.', '/')
    files = [d + rel + e for d in ('src/main/java/', 'stubs/') for e in ('.java', '.kt')]
    if not any(os.path.exists(os.path.join(ROOT, p)) for p in files):
        return any(os.path.isdir(os.path.join(ROOT, d + os.path.dirname(rel))) for d in ('src/main/java/', 'stubs/')) \
            and not fq.startswith(('com.facebook.', 'androidx.', 'android.'))
    return not any(p in _BUILT for p in files)

def view_class(simple, src, pkg):
    """the XML tag for a class named in a cast: framework widgets by simple name, others fully qualified; a nested
    type (X.LayoutParams) or a class of the tree that is not built is a plain View."""
    simple = re.sub(r'<.*', '', simple).strip('?')
    if re.search(r'\.[A-Z]\w*\.', simple + '.') and re.search(r'[A-Z]\w*\.[A-Z]', simple):
        return 'View'
    if '.' in simple:
        simple = simple[len('android.widget.'):] if simple.startswith('android.widget.') else simple
        return 'View' if unbuilt(simple) else simple
    simple = ABSTRACT_VIEW.get(simple, simple)
    m = re.search(r'^\s*import\s+([\w.]+)\.%s\s*;?\s*$' % re.escape(simple), src, re.M)
    if m:
        fq = m.group(1) + '.' + simple
        return simple if fq.startswith(FRAMEWORK_PKGS) else 'View' if unbuilt(fq) else fq
    if os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), simple + '.java')) or \
            os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), simple + '.kt')):
        return 'View' if unbuilt(pkg + '.' + simple) else pkg + '.' + simple
    # a name that is neither imported, of this package nor a framework widget can't be inflated
    return simple if simple in NOT_GROUPS | FRAMEWORK_GROUPS else 'View'

def lookups(path, src, held=None):
    """[(id name, view class)] that this file looks up with findViewById, in order of first use; held maps the
    id holder fields it reads (ViewIds.x) to their id names."""
    pkg = (re.search(r'^\s*package\s+([\w.]+)', src, re.M) or [None, ''])[1]
    out = collections.OrderedDict()
    for m in re.finditer(r'(?:find|require)ViewById\s*(?:<\s*([\w.]+)\s*>)?\s*\(\s*([\w.]+\.)?'
                         r'(ViewIdResources|IdResources|IdResource|ResIds|Ids|ids|id|\w+\.\w+)\b\.?(\w*)\s*\)', src):
        gen, name = m.group(1), m.group(4)
        if not name:    # a holder field
            name = (held or {}).get(m.group(3))
            if not name:
                continue
        if m.group(2) == 'android.R.':    # the framework's ids (title, summary, checkbox ...)
            name = 'android:' + name
        before = src[max(0, m.start() - 200):m.start()]
        after = src[m.end():m.end() + 60]
        cls = gen
        if not cls:
            c = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.]+\s*\.\s*|\(\s*)?$', before)
            a = re.match(r'\s*as\??\s+([A-Z][\w.<>?]*)', after)
            d = re.search(r'\b([A-Z]\w*[a-z]\w*)(?:<[^=]*>)?\s+\w+\s*=\s*(?:[\w.]+\s*\.\s*)?$', before)
            k = re.search(r'(?:val|var)\s+\w+\s*:\s*([A-Z][\w.]*)\??\s*=\s*(?:[\w.]+\s*\.\s*)?$', before)
            f = None    # assigned to a field declared elsewhere in the file: its declared type
            v = re.search(r'(\w+)\s*=\s*(?:[\w.]+\s*\.\s*)?$', before)
            if v:
                f = re.search(r'(?:va[lr]\s+%s\s*:\s*([A-Z][\w.]*)|\b([A-Z]\w*[a-z]\w*)\s+%s\s*[;=])'
                              % (v.group(1), v.group(1)), src)
            f = f and (f.group(1) or f.group(2))
            cls = (c and c.group(1)) or (a and a.group(1)) or (k and k.group(1)) or (d and d.group(1)) or f or 'View'
        if cls in ('T', 'V', 'VIEW', 'String', 'Object', 'Int', 'Integer', 'Unit'):
            cls = 'View'
        if name not in out or out[name] == 'View':
            out[name] = view_class(cls, src, pkg)
    # the containers that fragment transactions put fragments in
    for m in re.finditer(r'\b(?:replace|add)\(\s*(?:[\w.]+\.)?(?:ViewIdResources|IdResources|IdResource|ResIds|Ids|ids|id)\.(\w+)\s*,', src):
        if m.group(1) not in out or out[m.group(1)] == 'View':
            out[m.group(1)] = 'FrameLayout'
    return list(out.items())

NEST_PARENTS = {'FrameLayout', 'LinearLayout', 'RelativeLayout', 'ScrollView', 'HorizontalScrollView', 'TableLayout',
                'GridLayout', 'RadioGroup', 'Toolbar'}

def nestings(src, held=None):
    """{child id: parent id} for the lookups made inside a looked-up view (v = findViewById(a) ... v.findViewById(b)),
    when the file sets v once."""
    ids = r'\(\s*[\w.]*?(?:ViewIdResources|IdResources|IdResource|ResIds|Ids|ids|id)\.(\w+)\s*\)'
    found = {}
    for m in re.finditer(r'\b(\w+)\s*=\s*(?:\([\w.]+\)\s*)?(?:[\w.]+\.)?(?:find|require)ViewById\s*(?:<[\w.]+>)?' + ids, src):
        if len(re.findall(r'\b%s\s*=[^=]' % m.group(1), src)) == 1:
            found[m.group(1)] = m.group(2)
    out = {}
    for m in re.finditer(r'\b(\w+)\s*(?:!!|\?)?\.(?:find|require)ViewById\s*(?:<[\w.]+>)?' + ids, src):
        if m.group(1) in found and found[m.group(1)] != m.group(2):
            out.setdefault(m.group(2), found[m.group(1)])
    return out

def layout_root(name, src, pkg, held=()):
    ref = r'(?:%s)\b' % '|'.join([r'(?:[\w.]+\.)?layout\.' + name] + [re.escape(h) for h in sorted(held)])
    m = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*inflate\((?:[\w.]+,\s*)?\s*%s' % ref, src) or \
        re.search(r'inflate\(\s*%s[^;\n]*\)\s*as\??\s+([A-Z][\w.]*)' % ref, src)
    if m:
        return view_class(m.group(1), src, pkg)
    # children whose layout params the code takes as a RelativeLayout's or LinearLayout's need that parent
    for group in ('RelativeLayout', 'LinearLayout'):
        if re.search(r'\(\s*(?:android\.widget\.)?%s\.LayoutParams\s*\)\s*[\w.]+\s*\.\s*(?:getLayoutParams\(\)|layoutParams)' % group, src) \
                or re.search(r'layoutParams\s+as\??\s+%s\.LayoutParams' % group, src):
            return group
    return 'FrameLayout'

HOLDER_FIELD = re.compile(r'public static int (\w+) = [\w.]*R\.(id|layout)\.(\w+);')

def holders(held=None, types=('id', 'layout')):
    """{(holder class, field): (type, name)} of the id holder classes (static fields set from R, and the
    numeric ones of types that numeric_holders pinned: held), and the files that read them: {path: [(holder class,
    field)]}; a holder class is named as its importers resolve it."""
    fields, readers, srcs = {}, collections.defaultdict(list), {}
    for root in SRC_ROOTS:
        for dp, dn, fn in os.walk(root):
            for f in fn:
                if f.endswith(('.java', '.kt')):
                    p = os.path.join(dp, f)
                    srcs[p] = s = open(p, encoding='utf-8', errors='replace').read()
                    if 'static int' in s and '.R.' in s:
                        cls = os.path.relpath(p, root)[:-len(f.split('.')[-1]) - 1].replace('/', '.')
                        for m in HOLDER_FIELD.finditer(s):
                            fields[(cls, m.group(1))] = (m.group(2), m.group(3))
    for k, (t, n) in (held or {}).items():
        if t in types:
            fields.setdefault(k, (t, n))
    names = collections.defaultdict(set)
    for cls, fld in fields:
        names[cls.split('.')[-1]].add(cls)
    pat = re.compile(r'\b(%s)\.(\w+)\b' % '|'.join(sorted(names)))
    for p, s in srcs.items():
        if not any(n + '.' in s for n in names):
            continue
        pkg = (re.search(r'^\s*package\s+([\w.]+)', s, re.M) or [None, ''])[1]
        for m in pat.finditer(s):
            c = [q for q in names[m.group(1)] if re.search(r'^\s*import\s+%s\s*;?\s*$' % re.escape(q), s, re.M)
                 or q == pkg + '.' + m.group(1)]
            if c and (c[0], m.group(2)) in fields:
                readers[p].append((c[0], m.group(2)))
    return fields, readers

def super_file(path, src):
    """the source file of the class's superclass when the tree holds it, else None."""
    m = re.search(r'\bclass\s+\w+[^{]*?\bextends\s+([\w.]+)', src) or \
        re.search(r'\bclass\s+\w+\s*(?:<[^>]*>)?\s*(?:(?:@\w+\s*)?(?:\w+\s+)?constructor\s*)?(?:\([^{]*?\))?\s*:\s*([\w.]+)\s*\(', src, re.S)
    if not m:
        return None
    simple = m.group(1).split('.')[-1]
    imp = re.search(r'^\s*import\s+([\w.]+)\.%s\s*;?\s*$' % re.escape(simple), src, re.M)
    pkg = imp.group(1) if imp else (re.search(r'^\s*package\s+([\w.]+)', src, re.M) or [None, ''])[1]
    for ext in ('.java', '.kt'):
        q = os.path.join(SRC, pkg.replace('.', '/'), simple + ext)
        if os.path.exists(q) and q != path:
            return q
    return None

def make_layouts(refs, only=None, held=None):
    users = collections.defaultdict(set)
    for p, rc, nested, field, ln in refs:
        if nested == 'layout':
            users[field].add(p)
    fields, readers = holders(held)
    held_ids = {}    # path -> {holder field as written: id name}
    held_layouts = collections.defaultdict(set)    # layout name -> holder fields as written
    for p, uses in readers.items():
        for cls, fld in uses:
            t, name = fields[(cls, fld)]
            if t == 'layout':
                users[name].add(p); held_layouts[name].add(cls.split('.')[-1] + '.' + fld)
            else:
                held_ids.setdefault(p, {})[cls.split('.')[-1] + '.' + fld] = name
    made = 0
    for name, files in sorted(users.items()):
        if only and name not in only:
            continue
        path = os.path.join(RES, 'layout', name + '.xml')
        if os.path.exists(path) and GEN_MARK not in open(path, encoding='utf-8').read():
            continue    # written by hand
        root = 'FrameLayout'; kids = collections.OrderedDict(); parents = {}
        for p in sorted(files):
            src = open(p, encoding='utf-8').read()
            pkg = (re.search(r'^\s*package\s+([\w.]+)', src, re.M) or [None, ''])[1]
            r = layout_root(name, src, pkg, held_layouts[name])
            if r != 'FrameLayout':
                root = r
            chain = [(p, src)]    # the class and its superclasses of this tree: their bindViews look up ids in it too
            while len(chain) < 4 and super_file(*chain[-1]):
                q = super_file(*chain[-1])
                chain.append((q, open(q, encoding='utf-8').read()))
            for q, qsrc in chain:
                for i, c in lookups(q, qsrc, held_ids.get(q)):
                    if i not in kids or kids[i] == 'View':
                        kids[i] = c
                for i, a in nestings(qsrc).items():
                    parents.setdefault(i, a)
        lines = ['<?xml version="1.0" encoding="utf-8"?>',
                 '<!-- %s (layouts): the views that %s look up -->' % (GEN_MARK, ', '.join(
                     os.path.relpath(p, SRC) for p in sorted(files))[:300]),
                 '<%s %s' % (root, ANDROID_NS),
                 '    android:layout_width="match_parent"',
                 '    android:layout_height="%s"' % ('wrap_content' if name in ROW_LAYOUTS else 'match_parent')]
        if root.split('.')[-1] in NOT_GROUPS or not kids:
            lines[-1] += '/>'
        else:
            lines[-1] += '>'
            if root in ('LinearLayout',):
                lines.insert(-1, '    android:orientation="vertical"')
            # a view looked up inside another is written inside it, when that one can hold views
            for i, a in list(parents.items()):
                if a not in kids or i not in kids:
                    del parents[i]
                elif kids[a] == 'View':
                    kids[a] = 'FrameLayout'
                elif kids[a] not in NEST_PARENTS and not kids[a].endswith('Layout'):
                    del parents[i]
            def emit(i, c, depth):
                ref = '@android:id/' + i[8:] if i.startswith('android:') else '@+id/' + i
                tag = '    ' * depth + '<%s android:id="%s" android:layout_width="wrap_content" android:layout_height="wrap_content"' % (c, ref)
                inner = [k for k in kids if parents.get(k) == i]
                if not inner or depth > 4:
                    lines.append(tag + '/>'); return
                lines.append(tag + '>')
                for k in inner:
                    emit(k, kids[k], depth + 1)
                lines.append('    ' * depth + '</%s>' % c)
            for i, c in kids.items():
                if i not in parents:
                    emit(i, c, 1)
            lines.append('</%s>' % root)
        write(path, '\n'.join(lines) + '\n'); made += 1
    print('%d layouts made from their callers\' lookups' % made)


# ---------------------------------------------------------------- --check
def check(pins, styleables, extra=None):
    tmp = tempfile.mkdtemp(prefix='genres-')
    man = os.path.join(tmp, 'AndroidManifest.xml')
    open(man, 'w').write('<manifest %s package="%s"><application/></manifest>\n' % (ANDROID_NS, APP_PACKAGE))
    gen = os.path.join(tmp, 'gen')
    os.makedirs(gen)
    if extra is None and os.path.isdir(AAR_RES):    # the libraries' res, as android-prep.sh passes them
        extra = [os.path.join(AAR_RES, d) for d in sorted(os.listdir(AAR_RES))]
    cmd = ['aapt2', 'link', '-o', os.path.join(tmp, 'res.ap_'), '-I', FRAMEWORK, '--manifest', man, '--java', gen,
           '--auto-add-overlay', '--extra-packages', ':'.join(extra_packages(scan_refs()))]
    for i, d in enumerate((extra or []) + [RES]):    # aapt2 compiles each res dir; the app's own is linked last
        z = os.path.join(tmp, '%d.zip' % i)
        r = subprocess.run(['aapt2', 'compile', '--dir', d, '-o', z], capture_output=True, text=True)
        if r.returncode:
            print(r.stdout[-4000:], r.stderr[-6000:]); sys.exit('aapt2 compile failed: ' + d)
        cmd += ['-R', z]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        print(r.stdout[-4000:], r.stderr[-6000:]); sys.exit('aapt2 link failed')
    rj = os.path.join(gen, APP_PACKAGE.replace('.', '/'), 'R.java')
    got = parse_r(rj)
    bad = 0
    for t, d in pins.items():
        g = got.get(t, {})
        for n, v in d.items():
            if g.get(n) != v:
                bad += 1
                if bad < 20:
                    print('MISMATCH %s/%s: hand-written 0x%08x, aapt %s' % (t, n, v, hex(g[n]) if n in g else 'absent'))
    gs = got.get('styleable', {})
    for s, entries in styleables.items():
        want = [v for a, v in entries]
        if gs.get(s) != want:
            if gs.get(s) and set(want) <= set(gs[s]):
                # a library declares the same styleable with more attrs: the hand-written class keeps its own
                # array and indexes, whose attr ids all stand in the table
                print('note: styleable %s is wider in the table (a library declares it too); hand-written array kept' % s)
                continue
            bad += 1; print('MISMATCH styleable %s: %s vs %s' % (s, want, gs.get(s)))
        for i, (a, v) in enumerate(entries):
            f = '%s_%s' % (s, a.replace('android:', 'android_'))
            if gs.get(f) != i:
                bad += 1; print('MISMATCH styleable index %s: %d vs %s' % (f, i, gs.get(f)))
    n = sum(len(d) for d in pins.values()) + len(styleables)
    print('aapt check: %d pinned values and styleables compared, %d mismatches (generated R in %s)' % (n, bad, gen))
    return bad


def extra_packages(refs):
    """packages whose R class the code reads and that no hand-written R class stands for: aapt makes them."""
    return sorted({rc[:-2] for p, rc, n, f, l in refs} - {h[:-2] for h in HAND_PKGS} - {APP_PACKAGE})


def main():
    args = sys.argv[1:]
    hand = load_hand()
    pins, styleables, errors = pins_and_styleables(hand)
    for e in errors:
        print('ERROR', e)
    if errors:
        sys.exit(1)
    if '--extra-packages' in args:
        print(':'.join(extra_packages(scan_refs())))
        return
    if '--rewrite-refs' in args:
        rewrite_refs(scan_refs())
        return
    refs = scan_refs()
    held, added, left = numeric_holders(pins, refs)    # the code's numeric ids join the pins
    if '--layouts' in args:
        make_layouts(refs, [a for a in args if not a.startswith('--')], held)
        return
    if '--check' in args:
        extra = [a.split('=', 1)[1] for a in args if a.startswith('--extra-res=')] or None
        sys.exit(1 if check(pins, styleables, extra) else 0)
    if '--add-missing' in args:
        add_missing(hand, pins, refs)
        hand = load_hand()
        pins, styleables, errors = pins_and_styleables(hand)
        if errors:
            sys.exit('\n'.join(errors))
        held, added, left = numeric_holders(pins, refs)
    generate(refs, pins, styleables, held)
    print('numeric ids of the code pinned: %s' % ', '.join('%s %d' % (t, len(d)) for t, d in sorted(added.items())))
    for v, c, f, why in left:
        print('numeric id left: 0x%08x %s%s: %s' % (v, c, '.' + f if f else ' (inline)', why))


if __name__ == '__main__':
    main()
