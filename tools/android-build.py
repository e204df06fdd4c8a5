#!/usr/bin/env python3
"""The Android half of the Maven build (pom.xml runs it in generate-sources).

1. target/src: a copy of src/main/java (and stubs/) without the files that left-out.txt names.
2. The AARs that maven-dependency-plugin copied to target/aar: their classes.jar and libs/*.jar are
   unpacked into target/classes, so that they are on the compile and test classpath (the test-only
   AARs in target/aar-test into target/test-classes).
3. Debian's aapt makes one resource table from src/main/res and the AARs' res/, writes the app's R,
   one R per library package (only the symbols of that library's R.txt, with the table's values),
   and target/resources.ap_, the resource APK that Robolectric loads.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
APP_PACKAGE = 'com.gpstrackingstore.trackhawkgps'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def left_out():
    entries = []
    with open(os.path.join(ROOT, 'left-out.txt')) as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                entries.append(line)
    return entries


def copy_sources():
    dst = os.path.join(TARGET, 'src')
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, 'src', 'main', 'java'), dst)
    stubs = os.path.join(ROOT, 'stubs')
    if os.path.isdir(stubs):
        shutil.copytree(stubs, dst, dirs_exist_ok=True, ignore=shutil.ignore_patterns('*.md'))
    for entry in left_out():
        path = os.path.join(dst, entry)
        if os.path.isdir(path):
            shutil.rmtree(path)
        elif os.path.exists(path):
            os.remove(path)
        else:
            sys.exit('left-out.txt names a path that is not in src/main/java: ' + entry)


def unpack_aars(aar_dir, out, classes):
    aars = sorted(f for f in os.listdir(aar_dir) if f.endswith('.aar'))
    marker = os.path.join(classes, '.android-libs')
    if os.path.exists(marker) and open(marker).read() == '\n'.join(aars):
        return out, aars
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        stem = aar[:-4]
        dest = os.path.join(out, stem)
        with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
            for name in z.namelist():
                if name in ('classes.jar', 'R.txt', 'AndroidManifest.xml') or \
                        (name.startswith(('res/', 'libs/')) and not name.endswith('/')):
                    z.extract(name, dest)
        jars = [os.path.join(dest, 'classes.jar')]
        libs = os.path.join(dest, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if name.endswith('/') or name == 'module-info.class' or name.startswith('META-INF/versions/'):
                        continue
                    target_name = name
                    if name.startswith('META-INF/') and name.endswith('.kotlin_module'):
                        # module files of different libraries may share a name: keep each
                        target_name = 'META-INF/' + stem + '.' + name[len('META-INF/'):]
                    path = os.path.join(classes, target_name)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, 'wb') as f:
                        f.write(z.read(name))
    with open(marker, 'w') as f:
        f.write('\n'.join(aars))
    return out, aars


# aapt v1 reads the Android 10 framework: entries that need newer framework attributes or tags are
# dropped, and newer spellings are written the old way
REWRITE = [(re.compile(p, re.S), r) for p, r in (
    (r'<macro\b[^>]*/>', ''), (r'<macro\b.*?</macro>', ''),
    (r'<item\s+name="android:lStar"[^>]*>.*?</item>', ''), (r'<attr\s+name="android:lStar"[^>]*/>', ''),
    (r'\sandroid:lStar="[^"]*"', ''),
    (r'<id\s+name=', '<item type="id" name='), (r'="@id/', '="@+id/'),
    (r'<dimen\s+name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>'),
    (r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"'))]


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
NEWER_FOLDER = re.compile(r'-v(\d+)$')


def filtered_res(src, dst):
    """Copies a library's res/ for aapt v1: folders for API 30+ stay out, macros are expanded."""
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(src, dst, ignore=lambda folder, names: [
        n for n in names if folder == src and NEWER_FOLDER.search(n) and int(NEWER_FOLDER.search(n).group(1)) > 29])
    texts = {}
    for folder, _, files in os.walk(dst):
        for name in files:
            if name.endswith('.xml'):
                path = os.path.join(folder, name)
                texts[path] = open(path, encoding='utf-8').read()
    macros = {m.group(1): m.group(2).strip() for text in texts.values() for m in MACRO.finditer(text)}

    def expand(match):
        value = macros.get(match.group(1), match.group(0))
        return re.sub(r'@macro/([\w.]+)', expand, value)
    for path, text in texts.items():
        new = re.sub(r'@macro/([\w.]+)', expand, text)
        for pattern, replacement in REWRITE:
            new = pattern.sub(replacement, new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def read_symbols(path):
    """R.txt rows: 'int attr name 0x7f..' or 'int[] styleable Name { .. }' -> {(type, name): (jtype, value)}"""
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, names, table, gen):
    by_type = {}
    for key in sorted(names):
        value = table.get(key)
        if value is None and key[0] == 'styleable' and '_android_' in key[1]:
            # a framework attribute newer than aapt's framework (android:lStar): read the library's own
            value = table.get((key[0], key[1].replace('_android_', '_', 1)))
        if value is not None:
            by_type.setdefault(key[0], []).append((key[1], value))
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(by_type):
        lines.append('  public static final class %s {' % rtype)
        for name, (jtype, value) in by_type[rtype]:
            lines.append('    public static final %s %s = %s;' % (jtype, name, value))
        lines.append('  }')
    lines.append('}')
    folder = os.path.join(gen, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('\n'.join(lines) + '\n')


def resources(out, aars):
    res_args, lib_symbols = [], {}
    for aar in aars:
        stem = aar[:-4]
        dest = os.path.join(out, stem)
        rtxt = os.path.join(dest, 'R.txt')
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        package = manifest_package(os.path.join(dest, 'AndroidManifest.xml'))
        lib_symbols.setdefault(package, set()).update(read_symbols(rtxt))
        if os.path.isdir(os.path.join(dest, 'res')):
            res = os.path.join(TARGET, 'aar-res', stem)
            filtered_res(os.path.join(dest, 'res'), res)
            res_args += ['-S', res]
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols_dir = os.path.join(TARGET, 'r-symbols')
    os.makedirs(symbols_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src', 'main', 'res')] + res_args + [
           '-I', FRAMEWORK, '-J', gen, '--output-text-symbols', symbols_dir,
           '-F', os.path.join(TARGET, 'resources.ap_')]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.run(cmd, check=True)
    table = read_symbols(os.path.join(symbols_dir, 'R.txt'))
    for package, names in lib_symbols.items():
        if package and package != APP_PACKAGE:
            write_r(package, names, table, gen)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    copy_sources()
    unpack_aars(os.path.join(TARGET, 'aar-test'), os.path.join(TARGET, 'aar-test-x'), os.path.join(TARGET, 'test-classes'))
    resources(*unpack_aars(os.path.join(TARGET, 'aar'), os.path.join(TARGET, 'aar-x'), os.path.join(TARGET, 'classes')))
