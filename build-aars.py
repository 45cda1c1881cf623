#!/usr/bin/env python3
"""Build step for the AARs that Maven copies to target/aar: their classes go to target/classes,
their res/ folders and packages go to Debian's aapt, which makes R and the resource table (.ap_)
that Robolectric loads through com/android/tools/test_config.properties."""
import glob, os, re, subprocess, zipfile

base = os.path.dirname(os.path.abspath(__file__))
target = os.path.join(base, 'target')
classes = os.path.join(target, 'classes')
os.makedirs(classes, exist_ok=True)

def unpack(aar, into):
    out = os.path.join(target, 'aar-x', os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(into, [n for n in z.namelist() if not n.startswith('META-INF/')])
    return out

# AARs that only the tests use (Robolectric's androidx.test) go to the test class path alone.
main_aars = set(os.listdir(os.path.join(target, 'aar')))
for aar in sorted(glob.glob(os.path.join(target, 'aar-test', '*.aar'))):
    if os.path.basename(aar) not in main_aars:
        unpack(aar, os.path.join(target, 'test-classes'))

res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(target, 'aar', '*.aar'))):
    out = unpack(aar, classes)
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
    package = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1)
    packages.append(package)

manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
assets = os.path.join(base, 'src', 'main', 'assets')
apk = os.path.join(target, 'thinappthirtyone.ap_')
gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
       '-S', os.path.join(base, 'src', 'main', 'res')]
for res in res_dirs:
    cmd += ['-S', res]
cmd += ['--extra-packages', ':'.join(packages),
        '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen, '-F', apk, '-A', assets]
subprocess.run(cmd, check=True)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
            'android_custom_package=com.zenralix.mbroadcast.thinappthirtyone\n' % (apk, manifest, assets))
