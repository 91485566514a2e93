#!/usr/bin/env python3
"""Build step (generate-sources): puts the AARs' classes on the class paths, links the resources with
Debian's aapt into target/app.ap_ and writes the library R sources and Robolectric's test config."""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
gen = os.path.join(target, "generated-sources", "aapt")
res_root = os.path.join(aars, "res")
framework = "/usr/share/android-framework-res/framework-res.apk"
LSTAR = 0x01010647


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(z.open(name)) as jar:
                    for entry in jar.namelist():
                        if not entry.endswith("/"):
                            jar.extract(entry, dest)


def copy_res(aar, dest):
    """Copies an AAR's res to dest with what aapt 29 can't read rewritten; returns its package."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read("AndroidManifest.xml").decode()
        r_txt = z.read("R.txt").decode() if "R.txt" in names else ""
        for name in names:
            if name.startswith("res/") and not name.endswith("/"):
                z.extract(name, dest)
    for folder, _, files in os.walk(dest):
        for f in files:
            if f.endswith(".xml"):
                p = os.path.join(folder, f)
                text = open(p, encoding="utf-8").read()
                fixed = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
                fixed = re.sub(r"<id name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', fixed)
                fixed = re.sub(r"\s*<attr name=\"android:lStar\"\s*/>", "", fixed)
                if fixed != text:
                    open(p, "w", encoding="utf-8").write(fixed)
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    return package if r_txt.strip() and os.path.isdir(os.path.join(dest, "res")) else None


def add_lstar(source):
    """Puts android:lStar back into ColorStateListItem, as an aapt that knows API 31 would emit it."""
    m = re.search(r"(int\[\] ColorStateListItem = \{)([^}]*)(\})", source)
    if not m:
        return source
    ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(2))]
    if LSTAR in ids:
        return source
    new_ids = sorted(ids + [LSTAR])
    remap = {i: new_ids.index(v) for i, v in enumerate(ids)}
    array = ", ".join("0x%08x" % v for v in new_ids)
    source = source[:m.start(2)] + "\n            " + array + "\n        " + source[m.end(2):]
    source = re.sub(r"(int ColorStateListItem_(\w+)\s*=\s*)(\d+);",
                    lambda x: "%s%d;" % (x.group(1), remap[int(x.group(3))]), source)
    field = "        public static final int ColorStateListItem_android_lStar = %d;\n" % new_ids.index(LSTAR)
    return re.sub(r"(\n)(\s*public static (final )?int ColorStateListItem_)", r"\1" + field + r"\2", source, count=1)


def main():
    main_dir, test_dir = os.path.join(aars, "main"), os.path.join(aars, "test")
    main_aars = sorted(f for f in os.listdir(main_dir) if f.endswith(".aar"))
    test_aars = sorted(f for f in os.listdir(test_dir) if f.endswith(".aar") and f not in main_aars)
    for f in main_aars:
        unpack_classes(os.path.join(main_dir, f), os.path.join(target, "classes"))
    for f in test_aars:
        unpack_classes(os.path.join(test_dir, f), os.path.join(target, "test-classes"))

    shutil.rmtree(res_root, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages, res_dirs = [], []
    for f in main_aars:
        dest = os.path.join(res_root, f[:-4])
        package = copy_res(os.path.join(main_dir, f), dest)
        if package:
            packages.append(package)
            res_dirs += ["-S", os.path.join(dest, "res")]
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                    "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-I", framework,
                    "-S", os.path.join(base, "src/main/res"), *res_dirs, "-J", gen,
                    "--extra-packages", ":".join(sorted(set(packages))),
                    "-F", os.path.join(target, "app.ap_")], check=True)
    # src/main/java/com/bririvia/R.java, with the app's fixed ids, is the one compiled.
    os.remove(os.path.join(gen, "com", "bririvia", "R.java"))
    for folder, _, files in os.walk(gen):
        for f in files:
            p = os.path.join(folder, f)
            source = open(p, encoding="utf-8").read()
            open(p, "w", encoding="utf-8").write(add_lstar(source))

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write("android_resource_apk=%s\n" % os.path.join(target, "app.ap_"))
        out.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
        out.write("android_custom_package=com.bririvia\n")


if __name__ == "__main__":
    sys.exit(main())
