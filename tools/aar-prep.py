#!/usr/bin/env python3
"""Run by the build (maven-antrun, phase initialize) after maven-dependency-plugin has copied
every AAR of the test class path to target/aar-files/.  For each AAR it
  - extracts classes.jar and libs/*.jar into target/classes (so javac, kotlinc, kapt and
    surefire all see them),
  - copies res/ to target/aar-res/<aar>/, rewritten where aapt 1 cannot read it (filter_values),
and then, with one aapt 1 run over the app's res/ and all of those,
  - writes R.java for the app package and for every AAR package (same ids everywhere),
  - writes target/resources.ap_, the binary resources apk Robolectric loads, and
  - writes target/test-classes/com/android/tools/test_config.properties, as AGP would.
usage: tools/aar-prep.py FRAMEWORK_RES_APK [EXTRA_APP_PACKAGE ...]
  (the app's code imports R from com.dalrovia and from com.dalrovia.feature_institution: each extra
  package gets an R with the app's ids too)
AAR_PREP_NO_FILTER=1 turns the dropping off, to see what aapt 1 rejects."""
import io, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = sys.argv[1] if len(sys.argv) > 1 else '/usr/share/android-framework-res/framework-res.apk'
T = 'target'
MANIFEST = 'src/main/AndroidManifest.xml'
CLASSES = os.path.join(T, 'classes')
RES = os.path.join(T, 'aar-res')
GEN = os.path.join(T, 'generated-sources', 'r')

# aapt 1 knows no <id name="x"/> shorthand (aapt 2 syntax, used by activity, core-viewtree,
# lifecycle, navigationevent, savedstate): "Found tag id where item is expected".
ID_TAG = re.compile(r'<id name="([^"]+)"\s*/>')

# aapt 1 from Debian (Android 10) links against framework-res.apk of API 29: framework
# attributes added later are unknown to it. Of the AARs used here only androidx.core names one:
# <attr name="android:lStar"/> (API 31) in <declare-styleable name="ColorStateListItem">.
# We drop the lines that name them; nothing the app or the tests use.
NEWER_ANDROID = re.compile(r'android:lStar')


def package_of(manifest_xml):
    m = re.search(rb'package="([^"]+)"', manifest_xml)
    return m.group(1).decode() if m else None


def filter_values(text):
    """rewrite aapt2-only syntax; drop lines naming framework resources newer than API 29"""
    text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)   # aapt 1 has no <id/> tag
    if os.environ.get('AAR_PREP_NO_FILTER'):
        return text, 0
    out, dropped = [], 0
    for line in text.splitlines(keepends=True):
        if NEWER_ANDROID.search(line):
            dropped += 1
            continue
        out.append(line)
    return ''.join(out), dropped


def main():
    for d in (RES, GEN):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    os.makedirs(CLASSES, exist_ok=True)
    app_pkg = package_of(open(MANIFEST, 'rb').read())
    packages, overlays, report = set(), [], []
    aars = sorted(f for f in os.listdir(os.path.join(T, 'aar-files')) if f.endswith('.aar'))
    for f in aars:
        name = f[:-4]
        with zipfile.ZipFile(os.path.join(T, 'aar-files', f)) as z:
            names = z.namelist()
            pkg = package_of(z.read('AndroidManifest.xml')) if 'AndroidManifest.xml' in names else None
            # classes: every AAR's classes.jar and libs/*.jar into target/classes
            for inner in [n for n in names if n == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', n)]:
                with zipfile.ZipFile(io.BytesIO(z.read(inner))) as jar:
                    for e in jar.infolist():
                        if e.is_dir() or e.filename.endswith(('.SF', '.RSA', '.DSA', 'module-info.class')):
                            continue
                        jar.extract(e, CLASSES)
            res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            r_txt = z.read('R.txt') if 'R.txt' in names else b''
            if pkg and (res or r_txt.strip()):
                packages.add(pkg)
            if not res:
                continue
            out = os.path.join(RES, name)
            for n in res:
                data = z.read(n)
                if n.endswith('.xml'):
                    text, dropped = filter_values(data.decode('utf-8'))
                    if dropped:
                        report.append(f'{name}: {n}: dropped {dropped} line(s) naming newer framework resources')
                    data = text.encode('utf-8')
                p = os.path.join(out, n[4:])
                os.makedirs(os.path.dirname(p), exist_ok=True)
                open(p, 'wb').write(data)
            overlays += ['-S', out]
    packages.discard(app_pkg)
    packages.update(sys.argv[2:])
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-S', 'src/main/res', *overlays, '-I', FRAMEWORK,
           '-J', GEN, '--extra-packages', ':'.join(sorted(packages)),
           '-F', os.path.join(T, 'resources.ap_')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as fh:
        fh.write(f'android_merged_manifest={os.path.abspath(MANIFEST)}\n'
                 f'android_resource_apk={os.path.abspath(os.path.join(T, "resources.ap_"))}\n'
                 f'android_custom_package={app_pkg}\n')
    with open(os.path.join(T, 'aar-prep.log'), 'w') as fh:
        fh.write('\n'.join(report) + '\n')
    print(f'aar-prep: {len(aars)} AARs, {len(overlays) // 2} with resources, '
          f'R for {app_pkg} + {len(packages)} AAR packages, {len(report)} filter notes (target/aar-prep.log)')


if __name__ == '__main__':
    main()
