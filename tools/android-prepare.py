#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run by exec-maven-plugin in
the generate-sources phase:

1. unpack every AAR that maven-dependency-plugin copied: its classes.jar (and
   libs/*.jar) into target/classes (main AARs) or target/test-classes (test-only
   AARs), so that kotlinc, javac and surefire see them; its res/ and
   AndroidManifest.xml into target/android/aar/<name>/;
2. filter the library resources down to what Debian's aapt (Android 10, API 29)
   understands;
3. run aapt: target/android/resources.ap_ (for Robolectric) and the symbol
   table R.txt; with --source-r-packages, pin the ids of R classes kept as
   source with a generated public.xml (all types but attr) and run aapt again;
4. write R.java into target/generated-sources/r: the app's with every symbol,
   each library package's with the symbols of its own R.txt, all with the ids
   of the app's table (what Gradle does);
5. write com/android/tools/test_config.properties into target/test-classes,
   which Robolectric reads to find the manifest, the resources and the R package.

It does nothing when its inputs (pom.xml, the AARs, src/main/res, the manifest,
this script) have not changed since the last run.

Only the Python standard library and /usr/bin/aapt are used.
"""
import argparse
import hashlib
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 29  # Debian's aapt and framework-res are Android 10


def log(msg):
    print(f"[android-prepare] {msg}", flush=True)


# ----------------------------------------------------------------------------
# AAR order: the order of the <dependency> entries in pom.xml (consumers before
# the libraries they use) decides which library wins when two define the same
# resource, as Gradle's resource merger does.
# ----------------------------------------------------------------------------
def aar_order(pom):
    text = open(pom, encoding="utf-8").read()
    order = []
    for m in re.finditer(r"<dependency>\s*<groupId>([^<]+)</groupId>\s*<artifactId>([^<]+)</artifactId>"
                         r"\s*<version>([^<]+)</version>\s*<type>aar</type>", text):
        order.append(f"{m.group(1)}.{m.group(2)}-{m.group(3)}")
    return order


def sorted_aars(directory, order):
    if not os.path.isdir(directory):
        return []
    names = [f[:-4] for f in os.listdir(directory) if f.endswith(".aar")]
    rank = {n: i for i, n in enumerate(order)}
    return sorted(names, key=lambda n: (rank.get(n, len(order)), n))


# ----------------------------------------------------------------------------
# Step 1: classes
# ----------------------------------------------------------------------------
def extract_jar_bytes(data, dest, services):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for info in jar.infolist():
            name = info.filename
            if info.is_dir() or name == "META-INF/MANIFEST.MF":
                continue
            if name.startswith("META-INF/services/"):
                services.setdefault(name, []).append(jar.read(name).decode("utf-8"))
                continue
            if name.upper().startswith("META-INF/") and name.upper().endswith((".SF", ".RSA", ".DSA")):
                continue
            target = os.path.join(dest, name)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, "wb") as f:
                f.write(jar.read(name))


def unpack_classes(aar_dir, names, dest, keep_res_dir=None):
    services = {}
    for n in names:
        with zipfile.ZipFile(os.path.join(aar_dir, n + ".aar")) as aar:
            for info in aar.infolist():
                fn = info.filename
                if fn == "classes.jar" or (fn.startswith("libs/") and fn.endswith(".jar")):
                    extract_jar_bytes(aar.read(fn), dest, services)
                elif keep_res_dir and (fn in ("AndroidManifest.xml", "R.txt") or fn.startswith("res/")) \
                        and not info.is_dir():
                    target = os.path.join(keep_res_dir, n, fn)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, "wb") as f:
                        f.write(aar.read(fn))
    for name, parts in services.items():
        target = os.path.join(dest, name)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        existing = open(target, encoding="utf-8").read() if os.path.exists(target) else ""
        lines = []
        for chunk in [existing] + parts:
            for line in chunk.splitlines():
                if line.strip() and line not in lines:
                    lines.append(line)
        with open(target, "w", encoding="utf-8") as f:
            f.write("\n".join(lines) + "\n")


# ----------------------------------------------------------------------------
# Step 2: resource filtering for aapt 10
# ----------------------------------------------------------------------------
def framework_symbols(aapt):
    """Public resources of framework-res.apk as {'attr/name', 'color/name', ...}."""
    out = subprocess.run([aapt, "dump", "resources", FRAMEWORK_RES], capture_output=True,
                         text=True, check=True).stdout
    syms = set()
    for m in re.finditer(r"spec resource 0x01[0-9a-f]{6} android:([a-z\-]+)/([A-Za-z0-9_.]+): flags=0x4", out):
        syms.add(f"{m.group(1)}/{m.group(2)}")
    return syms


def dir_api(dirname):
    for q in dirname.split("-")[1:]:
        m = re.fullmatch(r"v(\d+)", q)
        if m:
            return int(m.group(1))
    return 0


class Filter:
    def __init__(self, fw):
        self.fw = fw
        self.macros = {}
        self.stats = {}

    def count(self, what):
        self.stats[what] = self.stats.get(what, 0) + 1

    def known_ref(self, kind, typ, name):
        # kind is '@' or '?'; '?android:foo' means attr
        if kind == "?" and typ is None:
            typ = "attr"
        return f"{typ}/{name}" in self.fw

    def bad_android_refs(self, text):
        for m in re.finditer(r"([@?])android:(?:([a-z\-]+)/)?([A-Za-z0-9_.]+)", text):
            kind, typ, name = m.groups()
            if typ is None and kind == "@":
                continue
            if not self.known_ref(kind, typ, name):
                return True
        return False

    def collect_macros(self, text):
        for m in re.finditer(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", text, re.S):
            self.macros[m.group(1)] = m.group(2).strip()

    def expand_macros(self, text):
        for _ in range(5):
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)",
                         lambda m: self.macros.get(m.group(1), m.group(0)), text)
            if new == text:
                break
            text = new
        return text

    def values(self, text):
        text = self.expand_macros(text)
        # aapt2-only tags
        text, n = re.subn(r"\s*<macro\s+name=\"[^\"]+\"\s*>.*?</macro>", "", text, flags=re.S)
        self.stats["macro"] = self.stats.get("macro", 0) + n
        text = re.sub(r"\s*<overlayable\b.*?</overlayable>", "", text, flags=re.S)
        text = re.sub(r"\s*<staging-public-group\b.*?</staging-public-group>", "", text, flags=re.S)
        text = re.sub(r"\s*<staging-public-group-final\b.*?</staging-public-group-final>", "", text, flags=re.S)
        # <id name="x"/> -> <item type="id" name="x"/>
        text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
        text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
        # <font name="x">@font/y</font> -> <item type="font" ...>
        text = re.sub(r"<font\s+name=\"([^\"]+)\"\s*>(.*?)</font>", r'<item type="font" name="\1">\2</item>', text, flags=re.S)

        # aapt takes a fraction as a dimen only in the <item type="dimen"> form
        text = re.sub(r"<dimen\s+name=\"([^\"]+)\"\s*>\s*([-0-9.]+%p?)\s*</dimen>",
                      r'<item name="\1" type="dimen">\2</item>', text)
        # android: attrs inside declare-styleable: drop unknown ones, drop format on known ones
        def attr_fix(m):
            tag = m.group(0)
            name = re.search(r"name=\"android:([A-Za-z0-9_]+)\"", tag).group(1)
            if f"attr/{name}" not in self.fw:
                self.count("unknown android attr in styleable")
                return ""
            return re.sub(r"\s+format=\"[^\"]*\"", "", tag)
        text = re.sub(r"<attr\s[^>]*name=\"android:[^\"]+\"[^>]*/>", attr_fix, text)

        # style items naming or pointing at unknown framework things
        def item_fix(m):
            whole, name, body = m.group(0), m.group(1), m.group(2)
            if name.startswith("android:") and f"attr/{name[8:]}" not in self.fw:
                self.count("unknown android attr in style item")
                return ""
            if self.bad_android_refs(body):
                self.count("unknown android ref in item value")
                return ""
            return whole
        text = re.sub(r"<item\s+name=\"([^\"]+)\"\s*>(.*?)</item>", item_fix, text, flags=re.S)

        # plain values (color, dimen, ...) that point at unknown framework things
        def value_fix(m):
            if self.bad_android_refs(m.group(3)):
                self.count("unknown android ref in value")
                return ""
            return m.group(0)
        text = re.sub(r"<(color|dimen|integer|bool|string|drawable|item)\s+name=\"([^\"]+)\"[^>]*>(.*?)</\1>",
                      value_fix, text, flags=re.S)
        # styles whose parent is an unknown framework style
        def style_fix(m):
            parent = m.group(1)
            if parent.startswith("@android:style/") or parent.startswith("android:"):
                pname = parent.split("/", 1)[-1] if "/" in parent else parent[8:]
                if f"style/{pname}" not in self.fw:
                    self.count("unknown android parent style")
                    return m.group(0).replace(f'parent="{parent}"', "")
            return m.group(0)
        text = re.sub(r"<style\s[^>]*parent=\"([^\"]+)\"[^>]*>", style_fix, text)
        return text

    def xml_file(self, text):
        """Layouts, drawables, colors, animators, xml: drop unknown android:* attributes."""
        text = self.expand_macros(text)
        # aapt2 resolves ids named later in a file; aapt needs @+id to create them
        text = re.sub(r"=\"@id/", '="@+id/', text)

        def attr_fix(m):
            name, value = m.group(1), m.group(2)
            if f"attr/{name}" not in self.fw or self.bad_android_refs(value):
                self.count("unknown android attribute in xml file")
                return ""
            return m.group(0)
        return re.sub(r"\s+android:([A-Za-z0-9_]+)=\"([^\"]*)\"", attr_fix, text)


def filter_resources(raw_dir, names, out_dir, flt):
    """raw_dir/<name>/res -> out_dir/<name>; returns the list of res dirs made."""
    # macros first (they are defined in one library and may be used in another)
    for n in names:
        res = os.path.join(raw_dir, n, "res")
        for root, _, files in os.walk(res):
            if os.path.basename(root).startswith("values"):
                for f in files:
                    if f.endswith(".xml"):
                        flt.collect_macros(open(os.path.join(root, f), encoding="utf-8").read())
    made = []
    for n in names:
        res = os.path.join(raw_dir, n, "res")
        if not os.path.isdir(res):
            continue
        dest = os.path.join(out_dir, n)
        for d in sorted(os.listdir(res)):
            src_d = os.path.join(res, d)
            if dir_api(d) > MAX_API:
                flt.count(f"dropped folder -v{dir_api(d)}")
                continue
            os.makedirs(os.path.join(dest, d), exist_ok=True)
            for f in os.listdir(src_d):
                src_f, dst_f = os.path.join(src_d, f), os.path.join(dest, d, f)
                if f.endswith(".xml"):
                    text = open(src_f, encoding="utf-8").read()
                    text = flt.values(text) if d.startswith("values") else flt.xml_file(text)
                    with open(dst_f, "w", encoding="utf-8") as out:
                        out.write(text)
                else:
                    shutil.copyfile(src_f, dst_f)
        made.append(dest)
    return made


def read_symbols(text):
    """R.txt -> {(type, name): (java_type, value)} keeping file order."""
    out = {}
    for line in text.splitlines():
        m = re.match(r"(int\[\]|int) (\w+) (\w+) (.*)$", line.strip())
        if m:
            out[(m.group(2), m.group(3))] = (m.group(1), m.group(4).strip())
    return out


def write_r(gen, package, table, keys, keys_types=None):
    """Write gen/<package>/R.java with the given (type, name) keys; return the missing ones.
    keys_types gives the Java type (int or int[]) of each key as the library's R.txt has it."""
    keys_types = keys_types or {}
    by_type = {}
    missing = set()
    for typ, name in keys:
        if (typ, name) in table:
            jt, val = table[(typ, name)]
        else:
            # a styleable index of an android: attribute that aapt 10 does not know:
            # point it at the index of the library's own attribute of the same name
            m = re.match(r"(\w+)_android_(\w+)$", name) if typ == "styleable" else None
            if m and ("styleable", f"{m.group(1)}_{m.group(2)}") in table:
                jt, val = table[("styleable", f"{m.group(1)}_{m.group(2)}")]
            else:
                missing.add(f"{typ}/{name}")
                # keep the field so that library code links; 0 is no resource
                jt = keys_types.get((typ, name), "int")
                val = "{ }" if jt == "int[]" else "0"
        by_type.setdefault(typ, []).append((jt, name, val))
    d = os.path.join(gen, *package.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
        f.write(f"/* Generated by tools/android-prepare.py from aapt's symbol table. */\n")
        f.write(f"package {package};\n\npublic final class R {{\n  private R() {{}}\n")
        for typ in sorted(by_type):
            f.write(f"  public static final class {typ} {{\n    private {typ}() {{}}\n")
            for jt, name, val in by_type[typ]:
                f.write(f"    public static final {jt} {name} = {val};\n")
            f.write("  }\n")
        f.write("}\n")
    return missing


def source_r_pins(base, packages, table, res_dirs):
    """{(type, resource name): id} for the int fields of the R.java files kept as source."""
    styles = {}
    for d in res_dirs:
        for root, _, files in os.walk(d):
            if os.path.basename(root).startswith("values"):
                for f in files:
                    if f.endswith(".xml"):
                        for m in re.finditer(r"<style\s+name=\"([^\"]+)\"",
                                             open(os.path.join(root, f), encoding="utf-8").read()):
                            styles[m.group(1).replace(".", "_")] = m.group(1)
    pins, skipped = {}, []
    for p in packages:
        path = os.path.join(base, "src/main/java", *p.split("."), "R.java")
        if not os.path.exists(path):
            skipped.append(f"missing:{path}")
            continue
        parts = re.split(r"public static final class (\w+) \{", open(path, encoding="utf-8").read())
        for i in range(1, len(parts), 2):
            typ, body = parts[i], parts[i + 1]
            for m in re.finditer(r"public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", body):
                name, val = m.group(1), int(m.group(2), 0)
                if typ in ("styleable", "attr"):
                    skipped.append(f"{typ}:{name}")
                elif (typ, name) not in table:
                    skipped.append(f"absent:{typ}/{name}")
                else:
                    pins[(typ, styles.get(name, name) if typ == "style" else name)] = val
    return pins, skipped


def manifest_package(path):
    m = re.search(r"package=\"([^\"]+)\"", open(path, encoding="utf-8").read())
    return m.group(1) if m else None


# ----------------------------------------------------------------------------
def fingerprint(paths):
    h = hashlib.sha256()
    for p in paths:
        if os.path.isdir(p):
            for root, dirs, files in sorted(os.walk(p)):
                dirs.sort()
                for f in sorted(files):
                    fp = os.path.join(root, f)
                    st = os.stat(fp)
                    h.update(f"{fp}:{st.st_size}:{st.st_mtime_ns}\n".encode())
        elif os.path.exists(p):
            st = os.stat(p)
            h.update(f"{p}:{st.st_size}:{st.st_mtime_ns}\n".encode())
    return h.hexdigest()


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--basedir", required=True)
    ap.add_argument("--build-dir", required=True)
    ap.add_argument("--package", required=True)
    ap.add_argument("--source-r-packages", default="",
                    help="library packages whose R class is in the sources: aapt makes none for them")
    ap.add_argument("--aapt", default="aapt")
    a = ap.parse_args()

    base, build = a.basedir, a.build_dir
    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    app_res = os.path.join(base, "src/main/res")
    pom = os.path.join(base, "pom.xml")
    main_aars = os.path.join(build, "aar-files/main")
    test_aars = os.path.join(build, "aar-files/test")
    work = os.path.join(build, "android")
    classes = os.path.join(build, "classes")
    test_classes = os.path.join(build, "test-classes")
    gen = os.path.join(build, "generated-sources/r")
    apk = os.path.join(work, "resources.ap_")

    stamp = os.path.join(work, "inputs.sha256")
    fp = fingerprint([manifest, app_res, pom, main_aars, test_aars, os.path.abspath(__file__)]
                     + [os.path.join(base, "src/main/java", *p.split("."), "R.java")
                        for p in a.source_r_packages.split(",") if p])
    if os.path.exists(stamp) and open(stamp).read() == fp and os.path.exists(apk) \
            and os.path.isdir(gen) and os.path.isdir(os.path.join(classes, "androidx")):
        log("up to date")
        return

    order = aar_order(pom)
    mains = sorted_aars(main_aars, order)
    tests = sorted_aars(test_aars, order)
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    raw = os.path.join(work, "aar")
    log(f"unpacking {len(mains)} main AARs into {classes}")
    unpack_classes(main_aars, mains, classes, keep_res_dir=raw)
    log(f"unpacking {len(tests)} test AARs into {test_classes}")
    unpack_classes(test_aars, tests, test_classes)

    flt = Filter(framework_symbols(a.aapt))
    lib_res = filter_resources(raw, mains, os.path.join(work, "res"), flt)
    for k, v in sorted(flt.stats.items()):
        log(f"filtered: {k}: {v}")

    symbols_dir = os.path.join(work, "symbols")
    os.makedirs(symbols_dir, exist_ok=True)
    source_r = [p for p in a.source_r_packages.split(",") if p]

    def run_aapt(extra_res):
        scratch_r = os.path.join(work, "aapt-r")
        os.makedirs(scratch_r, exist_ok=True)
        cmd = [a.aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", manifest, "-I", FRAMEWORK_RES, "-F", apk, "-J", scratch_r,
               "--output-text-symbols", symbols_dir]
        for d in extra_res + [app_res] + lib_res:
            cmd += ["-S", d]
        with open(os.path.join(work, "aapt-command.txt"), "w") as f:
            f.write(" ".join(cmd) + "\n")
        r = subprocess.run(cmd, capture_output=True, text=True)
        if r.returncode != 0:
            sys.stderr.write(r.stdout + r.stderr)
            raise SystemExit(f"aapt failed ({r.returncode})")
        shutil.rmtree(scratch_r, ignore_errors=True)
        return read_symbols(open(os.path.join(symbols_dir, "R.txt"), encoding="utf-8").read())

    log(f"aapt package: app + {len(lib_res)} library res folders")
    table = run_aapt([])
    if source_r:
        # Library R classes kept as source carry fixed ids: pin them with a public.xml so
        # that the resource table agrees. aapt 10 always makes attr type 0x01, so attr ids
        # (and the styleable arrays made of them) cannot be pinned.
        pins_dir = os.path.join(work, "pinned-ids")
        pins, skipped = source_r_pins(base, source_r, table, [app_res] + lib_res)
        os.makedirs(os.path.join(pins_dir, "values"), exist_ok=True)
        with open(os.path.join(pins_dir, "values", "public.xml"), "w", encoding="utf-8") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for (typ, name), val in sorted(pins.items(), key=lambda kv: kv[1]):
                f.write(f'    <public type="{typ}" name="{name}" id="0x{val:08x}" />\n')
            f.write("</resources>\n")
        table = run_aapt([pins_dir])
        wrong = [f"{t}/{n}" for (t, n), v in pins.items()
                 if table.get((t, n.replace(".", "_")), ("", "0"))[1] != f"0x{v:08x}"]
        log(f"pinned {len(pins)} ids of {', '.join(source_r)}; not pinnable: {len(skipped)} "
            f"({', '.join(sorted(set(x.split(':')[0] for x in skipped)))})"
            + (f"; NOT HONOURED: {', '.join(wrong)}" if wrong else ""))

    # R classes: the app's with every symbol, each library's with the symbols of its
    # own R.txt, all with the ids of the app's resource table (as Gradle does).
    write_r(gen, a.package, table, list(table))
    skip = set(p for p in a.source_r_packages.split(",") if p) | {a.package}
    wanted = {}
    for n in mains:
        mf = os.path.join(raw, n, "AndroidManifest.xml")
        rtxt = os.path.join(raw, n, "R.txt")
        p = manifest_package(mf) if os.path.exists(mf) else None
        if not p or p in skip or not os.path.exists(rtxt):
            continue
        keys = wanted.setdefault(p, {})
        for k, (jt, _) in read_symbols(open(rtxt, encoding="utf-8").read()).items():
            keys.setdefault(k, jt)
    missing = set()
    for p, keys in wanted.items():
        missing |= write_r(gen, p, table, list(keys), keys)
    with open(os.path.join(work, "missing-symbols.txt"), "w") as f:
        f.write("\n".join(sorted(missing)) + "\n")
    by_kind = {}
    for m in missing:
        by_kind[m.split("/")[0]] = by_kind.get(m.split("/")[0], 0) + 1
    log(f"R classes: {a.package} and {len(wanted)} library packages; {len(missing)} library "
        f"symbols have no resource here and are 0 ({by_kind}; list in {work}/missing-symbols.txt)")

    cfg_dir = os.path.join(test_classes, "com/android/tools")
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_custom_package={a.package}\n")
    with open(stamp, "w") as f:
        f.write(fp)
    log("done")


if __name__ == "__main__":
    main()
