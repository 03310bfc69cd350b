#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: puts the classes of each AAR that
maven-dependency-plugin copied into target/aar on the class path (target/classes),
links src/main/res with the AARs' resources through Debian's aapt into R classes and
target/resources.ap_, and tells Robolectric where they are."""
import glob, os, re, shutil, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, "target")
classes = os.path.join(target, "classes")
work = os.path.join(target, "aar-unpacked")
manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [os.path.join(root, "src", "main", "res")], []
for aar in sorted(glob.glob(os.path.join(target, "aar", "*.aar"))):
    out = os.path.join(work, os.path.basename(aar)[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
        res_dirs.append(os.path.join(out, "res"))
    with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

r_dir = os.path.join(target, "generated-sources", "r")
apk = os.path.join(target, "resources.ap_")
os.makedirs(r_dir, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
       "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", r_dir, "-F", apk,
       "--extra-packages", ":".join(packages)]
for d in res_dirs:
    cmd += ["-S", d]
if subprocess.call(cmd) != 0:
    sys.exit("aapt failed")

config = os.path.join(classes, "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=valrilio.shop.com.hyshop\n"
            % (apk, manifest))
