#!/usr/bin/env python3
"""Build step (generate-sources): puts the AARs' classes on the class path, rewrites their resources so
Debian's aapt (v1) reads them, compiles the manifest and res with them into target/resources.ap_, and
writes R for com.telvavan (aapt) and for each library package (from that AAR's R.txt, with the app's ids).
Also writes Robolectric's test_config.properties."""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FW = "/usr/share/android-framework-res/framework-res.apk"
GEN = os.path.join(T, "generated-sources", "r")
CLASSES = os.path.join(T, "classes")
LSTAR = "0x01010647"  # android:lStar (API 31); framework-res of API 29 lacks it


def expand_macros(text, macros):
    for _ in range(3):
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def rewrite_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", text)
    return text


def copy_res(src, dst):
    macros = {}
    for d in os.listdir(src):
        if d.startswith("values"):
            for f in os.listdir(os.path.join(src, d)):
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>',
                                         open(os.path.join(src, d, f), encoding="utf-8").read()))
    for d in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)$', d)
        if m and int(m.group(1)) >= 30:
            continue
        for f in os.listdir(os.path.join(src, d)):
            s, o = os.path.join(src, d, f), os.path.join(dst, d, f)
            os.makedirs(os.path.dirname(o), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copyfile(s, o)
                continue
            text = expand_macros(open(s, encoding="utf-8").read(), macros)
            if d.startswith("values"):
                text = rewrite_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
            open(o, "w", encoding="utf-8").write(text)


def parse_rtxt(path):
    """R.txt lines: int[] styleable X { .. } / int type name value."""
    entries = []
    for line in open(path, encoding="utf-8"):
        p = line.split(None, 3)
        if len(p) == 4:
            entries.append((p[0], p[1], p[2], p[3].strip()))
    return entries


def write_r(package, lib_entries, app):
    """An R for a library package: the library's names, with the app's ids."""
    body = {}
    styleables = {}
    for kind, typ, name, value in lib_entries:
        if typ == "styleable":
            if kind == "int[]":
                styleables.setdefault(name, [])
            continue
        key = (typ, name)
        if key in app:
            body.setdefault(typ, []).append("    public static int %s = %s;" % (name, app[key]))
    # styleables: children from the library, values from the app; android attrs keep their framework ids
    for kind, typ, name, value in lib_entries:
        if typ == "styleable" and kind == "int":
            for s in styleables:
                if name.startswith(s + "_") and ("styleable", s) in app:
                    styleables[s].append((name[len(s) + 1:], int(value)))
    lib_arrays = {n: v for k, t, n, v in lib_entries if k == "int[]"}
    for s, children in styleables.items():
        if ("styleable", s) not in app:
            continue
        lib_vals = [x.strip() for x in lib_arrays[s].strip("{} ").split(",") if x.strip()]
        pairs = []
        for child, idx in children:
            if child.startswith("android_"):
                v = lib_vals[idx] if idx < len(lib_vals) else None
            else:
                v = app.get(("attr", child))
            if v:
                pairs.append((int(v, 16), v, child))
        pairs.sort()
        lines = body.setdefault("styleable", [])
        lines.append("    public static int[] %s = { %s };" % (s, ", ".join(p[1] for p in pairs)))
        for i, p in enumerate(pairs):
            lines.append("    public static int %s_%s = %d;" % (s, p[2], i))
    out = ["package %s;" % package, "", "public final class R {"]
    for typ, lines in body.items():
        out.append("  public static final class %s {" % typ)
        out.extend(lines)
        out.append("  }")
    out.append("}")
    path = os.path.join(GEN, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w", encoding="utf-8").write("\n".join(out) + "\n")


def main():
    aars = [a for a in open(os.path.join(T, "aars.txt")).read().strip().split(os.pathsep) if a]
    os.makedirs(CLASSES, exist_ok=True)
    stamp = os.path.join(T, "aar", ".stamp")
    fresh = not os.path.exists(stamp) or open(stamp).read() != "\n".join(aars)
    libs = []
    for a in aars:
        name = os.path.basename(a)[:-4]
        d = os.path.join(T, "aar", name)
        if fresh:
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(a) as z:
                z.extractall(os.path.join(d, "raw"))
            raw = os.path.join(d, "raw")
            jars = [os.path.join(raw, "classes.jar")]
            if os.path.isdir(os.path.join(raw, "libs")):
                jars += [os.path.join(raw, "libs", j) for j in os.listdir(os.path.join(raw, "libs")) if j.endswith(".jar")]
            for j in jars:
                if os.path.exists(j):
                    with zipfile.ZipFile(j) as z:
                        for n in z.namelist():
                            if not n.startswith("META-INF/") and not n.endswith("/"):
                                z.extract(n, CLASSES)
            if os.path.isdir(os.path.join(raw, "res")):
                copy_res(os.path.join(raw, "res"), os.path.join(d, "res"))
        manifest = open(os.path.join(d, "raw", "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        libs.append((package, d))
    if fresh:
        open(stamp, "w").write("\n".join(aars))

    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN, exist_ok=True)
    # aapt v1 predates the navigation resource type: the graphs go in as xml resources, named in
    # R.navigation as well (NavInflater reads any xml resource).
    app_res = os.path.join(T, "app-res")
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, "src/main/res"), app_res, ignore=shutil.ignore_patterns("navigation"))
    graphs = []
    nav = os.path.join(ROOT, "src/main/res/navigation")
    if os.path.isdir(nav):
        os.makedirs(os.path.join(app_res, "xml"), exist_ok=True)
        for f in sorted(os.listdir(nav)):
            shutil.copyfile(os.path.join(nav, f), os.path.join(app_res, "xml", f))
            graphs.append(f[:-4])
    for dp, _, fs in os.walk(app_res):
        for f in fs:
            if f.endswith(".xml"):
                path = os.path.join(dp, f)
                text = open(path, encoding="utf-8").read()
                if "@navigation/" in text:
                    open(path, "w", encoding="utf-8").write(text.replace("@navigation/", "@xml/"))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-S", app_res]
    for package, d in libs:
        if os.path.isdir(os.path.join(d, "res")):
            cmd += ["-S", os.path.join(d, "res")]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FW, "-J", GEN, "--output-text-symbols", T, "-F", os.path.join(T, "resources.ap_")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)

    app = {}
    for kind, typ, name, value in parse_rtxt(os.path.join(T, "R.txt")):
        app[(typ, name)] = value
    if graphs:
        r_java = os.path.join(GEN, "com", "telvavan", "R.java")
        text = open(r_java, encoding="utf-8").read()
        lines = "".join("        public static final int %s=%s;\n" % (g, app[("xml", g)]) for g in graphs)
        text = text.replace("public final class R {", "public final class R {\n    public static final class navigation {\n%s    }" % lines, 1)
        open(r_java, "w", encoding="utf-8").write(text)
    done = {"com.telvavan"}
    for package, d in libs:
        rtxt = os.path.join(d, "raw", "R.txt")
        if package in done or not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        done.add(package)
        write_r(package, parse_rtxt(rtxt), app)

    # The first commit's R pieces sit at com/telvavan/R.java and stay excluded from the build; the
    # generated R is compiled from a folder of its own, out of that exclude's reach.
    os.makedirs(os.path.join(GEN, "aapt", "com", "telvavan"), exist_ok=True)
    os.replace(os.path.join(GEN, "com", "telvavan", "R.java"), os.path.join(GEN, "aapt", "com", "telvavan", "R.java"))

    cfg = os.path.join(CLASSES, "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, "test_config.properties"), "w").write(
        "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.telvavan\n" % (
            os.path.join(ROOT, "src/main/AndroidManifest.xml"), os.path.join(T, "resources.ap_")))


if __name__ == "__main__":
    main()
