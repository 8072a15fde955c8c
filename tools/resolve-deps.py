#!/usr/bin/env python3
"""Resolve the full dependency closure of deps.txt the way Gradle would (highest
version wins, AndroidX library groups kept at one version), and write it as
explicit <dependency> entries (each with a wildcard exclusion) between the
markers in pom.xml.

Why: Maven puts no AAR on a class path, and the AndroidX/Google POMs often name
an AAR without <type>aar</type> or name a version range of a KMP root that is
not on Maven Central. With every artifact listed once, with its real type and
no transitive resolution, Maven only downloads files.

The entries are written consumers first (a library before the libraries it
uses): tools/android-prepare.py takes that order for resource precedence.

Usage: python3 tools/resolve-deps.py deps.txt pom.xml
deps.txt: one 'group:artifact:version [test] [force]' per line, '#' comments;
'force' pins a version wherever the artifact turns up (it adds no root).
Only POMs are read (from ~/.m2 first, else Maven Central, cached in
~/.m2/repository like Maven does not: in tools/.pom-cache).
"""
import os
import re
import sys
import urllib.error
import urllib.request
import xml.etree.ElementTree as ET
from collections import defaultdict

CENTRAL = "https://repo.maven.apache.org/maven2"
LOCAL = os.path.expanduser("~/.m2/repository")
CACHE = os.path.join(os.path.dirname(os.path.abspath(__file__)), ".pom-cache")

# Library groups that Gradle keeps at one version (AndroidX publishes them with
# Gradle-metadata constraints that a POM does not carry).
ALIGNED_GROUPS = {
    "androidx.compose.ui", "androidx.compose.foundation", "androidx.compose.animation",
    "androidx.compose.runtime", "androidx.lifecycle", "androidx.navigation",
    "androidx.activity", "androidx.fragment", "androidx.room", "androidx.savedstate",
    "androidx.sqlite", "org.jetbrains.kotlinx:kotlinx-coroutines",
    "org.jetbrains.kotlin:kotlin-stdlib",
}
ALIGN_EXEMPT = re.compile(r"^material-icons")


def rel(g, a, v, ext):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"


_http_cache = {}


def fetch(g, a, v, ext="pom"):
    p = rel(g, a, v, ext)
    for base in (LOCAL, CACHE):
        f = os.path.join(base, p)
        if os.path.isfile(f):
            return open(f, "rb").read()
    try:
        data = urllib.request.urlopen(f"{CENTRAL}/{p}", timeout=60).read()
    except urllib.error.HTTPError as e:
        if e.code == 404:
            return None
        raise
    f = os.path.join(CACHE, p)
    os.makedirs(os.path.dirname(f), exist_ok=True)
    open(f, "wb").write(data)
    return data


def exists(g, a, v, ext):
    key = (g, a, v, ext)
    if key in _http_cache:
        return _http_cache[key]
    if os.path.isfile(os.path.join(LOCAL, rel(g, a, v, ext))):
        _http_cache[key] = True
        return True
    req = urllib.request.Request(f"{CENTRAL}/{rel(g, a, v, ext)}", method="HEAD")
    try:
        urllib.request.urlopen(req, timeout=60)
        ok = True
    except urllib.error.HTTPError:
        ok = False
    _http_cache[key] = ok
    return ok


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            q = p.lower()
            rank = {"alpha": -4, "a": -4, "beta": -3, "b": -3, "rc": -2, "cr": -2, "snapshot": -5}
            m = re.match(r"([a-z]+)(\d*)", q)
            if m and m.group(1) in rank:
                out.append((1, rank[m.group(1)], m.group(2).zfill(5)))
            else:
                out.append((1, 0, q))
    while out and out[-1] == (2, 0, ""):
        out.pop()
    return out


def vmax(a, b):
    if a is None:
        return b
    if b is None:
        return a
    return a if vkey(a) >= vkey(b) else b


def strip_ns(root):
    for el in root.iter():
        if isinstance(el.tag, str) and "}" in el.tag:
            el.tag = el.tag.split("}", 1)[1]
    return root


def txt(el, path, default=None):
    x = el.find(path)
    return x.text.strip() if x is not None and x.text else default


_models = {}
_versions = {}
SUBSTITUTED = {}
BROKEN = set()


def served_versions(g, a):
    if (g, a) not in _versions:
        try:
            data = urllib.request.urlopen(
                f"{CENTRAL}/{g.replace('.', '/')}/{a}/maven-metadata.xml", timeout=60).read()
            _versions[(g, a)] = [v.text for v in strip_ns(ET.fromstring(data)).iter("version")]
        except urllib.error.HTTPError:
            _versions[(g, a)] = []
    return _versions[(g, a)]


def served(g, a, v):
    """v if its POM is served, else the lowest served stable version above it."""
    if fetch(g, a, v) is not None:
        return v
    higher = [x for x in served_versions(g, a)
              if vkey(x) > vkey(v) and not re.search(r"(?i)alpha|beta|rc|dev|snapshot", x)]
    if not higher:
        raise SystemExit(f"not served: {g}:{a}:{v} (and nothing newer)")
    best = min(higher, key=vkey)
    SUBSTITUTED[(g, a, v)] = best
    return best


class Model:
    pass


def model(g, a, v):
    key = (g, a, v)
    if key in _models:
        return _models[key]
    data = fetch(g, a, v)
    if data is None:
        raise SystemExit(f"POM not found: {g}:{a}:{v}")
    raw = data.decode("utf-8", "replace")
    root = strip_ns(ET.fromstring(data))
    m = Model()
    m.gradle_metadata = "published-with-gradle-metadata" in raw
    par = root.find("parent")
    pm = None
    if par is not None:
        pm = model(txt(par, "groupId"), txt(par, "artifactId"), txt(par, "version"))
    m.props = dict(pm.props) if pm else {}
    for p in root.findall("properties/*"):
        m.props[p.tag] = (p.text or "").strip()
    gg = txt(root, "groupId") or (pm.g if pm else g)
    m.g, m.a, m.v = gg, a, v
    m.props.update({"project.groupId": gg, "pom.groupId": gg, "groupId": gg,
                    "project.artifactId": a, "project.version": v, "pom.version": v,
                    "version": v})
    if pm:
        m.props.update({"project.parent.version": pm.v, "parent.version": pm.v,
                        "project.parent.groupId": pm.g})
    m.packaging = txt(root, "packaging", "jar")

    def interp(s):
        for _ in range(10):
            n = re.sub(r"\$\{([^}]+)\}", lambda mm: m.props.get(mm.group(1), mm.group(0)), s)
            if n == s:
                break
            s = n
        return s

    m.dm = dict(pm.dm) if pm else {}
    for d in root.findall("dependencyManagement/dependencies/dependency"):
        dg, da = interp(txt(d, "groupId")), interp(txt(d, "artifactId"))
        dv = interp(txt(d, "version", ""))
        if txt(d, "scope") == "import":
            try:
                bm = model(dg, da, dv)
                for k, val in bm.dm.items():
                    m.dm.setdefault(k, val)
            except SystemExit:
                BROKEN.add(f"{g}:{a}:{v} imports {dg}:{da}:{dv}, which is not served: "
                           "Maven cannot read this POM")
            continue
        m.dm[(dg, da)] = dv
    m.deps = list(pm.deps) if pm else []
    for d in root.findall("dependencies/dependency"):
        dg, da = interp(txt(d, "groupId")), interp(txt(d, "artifactId"))
        dv = txt(d, "version")
        dv = interp(dv) if dv else m.dm.get((dg, da))
        scope = txt(d, "scope", "compile")
        optional = txt(d, "optional", "false") == "true"
        typ = txt(d, "type", "jar")
        cls = txt(d, "classifier")
        excl = {(txt(e, "groupId"), txt(e, "artifactId")) for e in d.findall("exclusions/exclusion")}
        m.deps.append((dg, da, dv, scope, optional, typ, cls, excl))
    # A KMP root POM only points to its -android / -jvm variant.
    m.redirect = any(dg == gg and da in (a + "-android", a + "-jvm") for dg, da, *_ in m.deps)
    _models[key] = m
    return m


def req_version(v):
    if v is None:
        return None
    v = v.strip()
    if v in ("unspecified", ""):
        return None
    m = re.fullmatch(r"\[([^,\]]+)\]", v)
    if m:
        return m.group(1)
    m = re.fullmatch(r"[\[(]([^,]*),([^\])]*)[\])]", v)
    if m:  # a real range: take its lower bound (Gradle would take the highest served)
        return m.group(1) or m.group(2)
    return v


def excluded(ga, excls):
    g, a = ga
    for eg, ea in excls:
        if eg in ("*", g) and ea in ("*", a):
            return True
    return False


def family(g, a):
    if g in ALIGNED_GROUPS and not ALIGN_EXEMPT.match(a):
        return g
    for fam in ALIGNED_GROUPS:
        if ":" in fam:
            fg, prefix = fam.split(":")
            if g == fg and a.startswith(prefix):
                return fam
    return None


def resolve(roots, forced):
    selected = dict(forced)
    while True:
        changed = False
        # walk with the current selection, raising versions as higher ones are asked
        seen = set()
        stack = [(g, a, v, frozenset()) for g, a, v, _ in roots]
        for g, a, v, _ in roots:
            if (g, a) in forced:
                continue
            if vmax(selected.get((g, a)), v) != selected.get((g, a)):
                selected[(g, a)] = vmax(selected.get((g, a)), v)
                changed = True
        while stack:
            g, a, v, excl = stack.pop()
            ga = (g, a)
            cur = selected.get(ga)
            nv = forced.get(ga) or vmax(cur, served(g, a, v))
            if nv != cur:
                selected[ga] = nv
                changed = True
            key = (ga, excl)
            if key in seen:
                continue
            seen.add(key)
            mm = model(g, a, selected[ga])
            for dg, da, dv, scope, optional, typ, cls, dexcl in mm.deps:
                if optional or scope not in ("compile", "runtime"):
                    continue
                if excluded((dg, da), excl):
                    continue
                rv = req_version(dv)
                if rv is None:
                    print(f"warning: no version for {dg}:{da} in {g}:{a}", file=sys.stderr)
                    continue
                stack.append((dg, da, rv, frozenset(excl | dexcl)))
        # align library groups
        fams = defaultdict(lambda: None)
        for (g, a), v in selected.items():
            f = family(g, a)
            if f:
                fams[f] = vmax(fams[f], v)
        for (g, a), v in list(selected.items()):
            f = family(g, a)
            if f and (g, a) not in forced and fams[f] != v and fetch(g, a, fams[f]) is not None:
                selected[(g, a)] = fams[f]
                changed = True
        if not changed:
            break
    return selected


def reachable(roots, selected):
    out = set()
    stack = [((g, a), frozenset()) for g, a, _, _ in roots]
    seen = set()
    while stack:
        ga, excl = stack.pop()
        if (ga, excl) in seen:
            continue
        seen.add((ga, excl))
        out.add(ga)
        mm = model(ga[0], ga[1], selected[ga])
        for dg, da, dv, scope, optional, typ, cls, dexcl in mm.deps:
            if optional or scope not in ("compile", "runtime") or excluded((dg, da), excl):
                continue
            if dv is None:
                continue
            stack.append(((dg, da), frozenset(excl | dexcl)))
    return out


def topo_order(roots, selected, nodes):
    """Consumers before the libraries they use (reverse post-order of a DFS from the roots in
    deps.txt order): android-prepare.py gives the resources of earlier AARs precedence."""
    seen, post = set(), []

    def visit(ga):
        if ga in seen:
            return
        seen.add(ga)
        mm = model(ga[0], ga[1], selected[ga])
        for dg, da, dv, scope, optional, typ, cls, dexcl in mm.deps:
            if not optional and scope in ("compile", "runtime") and (dg, da) in nodes:
                visit((dg, da))
        post.append(ga)

    for g, a, _, _ in reversed(roots):
        visit((g, a))
    for ga in sorted(nodes, reverse=True):
        visit(ga)
    return list(reversed(post))


def main():
    deps_file, pom_file = sys.argv[1], sys.argv[2]
    roots = []
    forced = {}
    for line in open(deps_file):
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        parts = line.split()
        g, a, v = parts[0].split(":")
        if "force" in parts[1:]:
            forced[(g, a)] = v
            continue
        roots.append((g, a, v, "test" if "test" in parts[1:] else "main"))
    main_roots = [r for r in roots if r[3] == "main"]
    selected = resolve(roots, forced)
    main_set = reachable(main_roots, selected)
    all_set = reachable(roots, selected)
    lines = []
    for ga in topo_order(roots, selected, all_set):
        g, a = ga
        v = selected[ga]
        mm = model(g, a, v)
        if mm.redirect:
            continue
        if mm.packaging == "pom":
            continue
        if mm.packaging == "aar" or (not exists(g, a, v, "jar") and exists(g, a, v, "aar")):
            typ = "aar"
        else:
            typ = "jar"
        if not exists(g, a, v, typ):
            print(f"warning: {g}:{a}:{v}:{typ} is not served; left out", file=sys.stderr)
            continue
        scope = "" if ga in main_set else "<scope>test</scope>"
        t = "<type>aar</type>" if typ == "aar" else ""
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>"
                     f"<version>{v}</version>{t}{scope}<exclusions><exclusion><groupId>*</groupId>"
                     f"<artifactId>*</artifactId></exclusion></exclusions></dependency>")
        print(f"{g}:{a}:{v}:{typ}:{'main' if ga in main_set else 'test'}")
    pom = open(pom_file).read()
    begin, end = "<!-- BEGIN resolved dependencies", "<!-- END resolved dependencies -->"
    i, j = pom.index(begin), pom.index(end)
    i = pom.index("\n", i) + 1
    pom = pom[:i] + "\n".join(lines) + "\n    " + pom[j:]
    open(pom_file, "w").write(pom)
    for (g, a, v), b in sorted(SUBSTITUTED.items()):
        print(f"note: {g}:{a}:{v} is not served; asked-for version raised to {b}", file=sys.stderr)
    for b in sorted(BROKEN):
        print(f"ERROR: {b}", file=sys.stderr)
    print(f"{len(lines)} artifacts written to {pom_file}", file=sys.stderr)


if __name__ == "__main__":
    main()
