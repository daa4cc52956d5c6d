#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied into target/aars, readies their res/ for
Debian's aapt (v1), generates R for the app and every library package, and
puts each AAR's classes into target/classes.  Called by pom.xml (antrun)."""
import glob, os, re, shutil, subprocess, sys, zipfile

base = sys.argv[1]
modules = sys.argv[2].split(',') if len(sys.argv) > 2 else []
target = os.path.join(base, 'target')
aars = sorted(glob.glob(os.path.join(target, 'aars', '*.aar')))
classes = os.path.join(target, 'classes')
os.makedirs(classes, exist_ok=True)
res_dirs, packages = [], []
QUALIFIER = re.compile(r'-v(\d+)(-|$)')


def mend_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')

    def styleable(m):
        text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', m.group(0))
        return re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


for aar in aars:
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, 'aars', name)
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if member.endswith('.class') or member.endswith('.kotlin_module') or not member.startswith('META-INF/'):
                        z.extract(member, classes)
    res = os.path.join(out, 'res')
    if not os.path.isdir(res):
        continue
    mended = os.path.join(target, 'aars-res', name)
    shutil.rmtree(mended, ignore_errors=True)
    for folder in os.listdir(res):
        m = QUALIFIER.search(folder)
        if m and int(m.group(1)) >= 30:
            continue
        shutil.copytree(os.path.join(res, folder), os.path.join(mended, folder))
        for path in glob.glob(os.path.join(mended, folder, '*.xml')):
            with open(path, encoding='utf-8') as f:
                text = f.read()
            if folder.startswith('values'):
                text = mend_values(text)
            elif folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text)
    if os.path.isdir(mended):
        res_dirs.append(mended)

gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
       '-S', os.path.join(base, 'src/main/res')]
for d in res_dirs:
    cmd += ['-S', d]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen,
        '-F', os.path.join(target, 'resources.ap_'),
        '--extra-packages', ':'.join(sorted(set(packages + modules)))]
subprocess.run(cmd, check=True)
