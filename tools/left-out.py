#!/usr/bin/env python3
"""Recomputes which files of src/main/java are left out of the build, and why.

Puts every file back in but those whose line in left-out.txt carries a comment (a duplicate, kept
out by hand), then compiles (mvn compile) and leaves out each file with a compile error, again
and again until the build passes. Writes left-out.txt and the README's "Left out of the build" list.
Run from the project's root: python3 tools/left-out.py
"""
import os, re, subprocess, sys
from collections import Counter

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java')
LIST = os.path.join(ROOT, 'left-out.txt')
README = os.path.join(ROOT, 'README.md')
ERROR = re.compile(r'^\[ERROR\] (?:file://)?%s/target/src/(\S+?)(?::\d+:\d+|:\[\d+,\d+\]) (.*)$' % re.escape(ROOT))
UNRESOLVED = re.compile(r"Unresolved reference '([^']+)'|symbol:\s+\w+ (\w+)|package ([\w.]+) does not exist")
MINIFIED = re.compile(r'^(?:[a-zA-Z]\d|[a-z]{1,2}\d?_\d|\w+_2|g4|h4|i4|k4|hb|kb|zr|ns|qk|uk|w3|y3|a4|pq|h0|l0|z0|j0|c2|p3|or|rr|qq|kr|mr|fp|kp|r7|ab|sa|pp)$')
STAND_INS = {'yandex': 'Yandex MapKit', 'huawei': 'Huawei HMS', 'barteksc': 'PDF viewer', 'remoteconfig': 'Remote Config'}
HEADER = '# Files of src/main/java left out of the build (see README, "Left out of the build").\n' \
         '# A line with a comment is kept out by hand; tools/left-out.py recomputes the others.\n'


def kept_by_hand():
    kept = {}
    for line in open(LIST):
        if line.startswith('#') or '#' not in line:
            continue
        path, why = line.split('#', 1)
        kept[path.strip()] = why.strip()
    return kept


def write_list(kept, out):
    with open(LIST, 'w') as f:
        f.write(HEADER)
        for path in sorted(kept):
            f.write('%s  # %s\n' % (path, kept[path]))
        for path in sorted(out):
            f.write(path + '\n')


def compile_errors():
    run = subprocess.run(['mvn', '-B', '-q', 'compile'], cwd=ROOT, capture_output=True, text=True)
    errors, last = {}, None
    for line in run.stdout.splitlines():
        m = ERROR.match(line)
        if m:
            last = m.group(1)
            errors.setdefault(last, []).append(m.group(2))
        elif last and line.strip().startswith('symbol:'):
            errors[last][-1] += ' ' + line.strip()
    if run.returncode != 0 and not errors:
        sys.exit(run.stdout[-5000:] + run.stderr[-2000:])
    return errors


def reason(path, messages):
    text = open(os.path.join(SRC, path), encoding='utf-8').read()
    names = Counter()
    for message in messages:
        for m in UNRESOLVED.finditer(message):
            names[next(g for g in m.groups() if g)] += 1
    r_fields, minified, stand_ins, missing = [], [], set(), []
    for name in names:
        if re.search(r'\bR\.\w+\.%s\b' % re.escape(name), text):
            r_fields.append(name)
        elif any(key in name for key in STAND_INS):
            stand_ins.update(v for k, v in STAND_INS.items() if k in name)
        elif MINIFIED.match(name.split('.')[-1]) or name in ('conductor', 'inject', 'internal', 'checks', 'viewutils'):
            minified.append(name)
        else:
            missing.append(name)
    parts = []
    if missing:
        parts.append('missing ' + ', '.join(missing[:6]) + (' (+%d more)' % (len(missing) - 6) if len(missing) > 6 else ''))
    if minified:
        parts.append('minified names (%s)' % ', '.join(minified[:4]))
    if stand_ins:
        parts.append('no registry serves ' + ', '.join(sorted(stand_ins)))
    if r_fields:
        parts.append('%d missing R field%s' % (len(r_fields), 's' if len(r_fields) > 1 else ''))
    if not parts:
        parts.append(messages[0][:120] if messages else 'compile error')
    return '; '.join(parts)


def write_readme(kept, reasons):
    lines = ['<!-- left-out:start -->']
    for path in sorted(kept):
        lines.append('- `%s`: %s' % (path, kept[path]))
    for path in sorted(reasons):
        lines.append('- `%s`: %s' % (path, reasons[path]))
    lines.append('<!-- left-out:end -->')
    text = open(README, encoding='utf-8').read()
    text = re.sub(r'<!-- left-out:start -->.*<!-- left-out:end -->', lambda _: '\n'.join(lines), text, flags=re.S)
    root = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], cwd=ROOT, capture_output=True, text=True).stdout.split()[-1]
    first = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', root, 'src/main/java/'], cwd=ROOT,
                               capture_output=True, text=True).stdout.split())
    total = len(first)
    built = total - sum(1 for path in list(kept) + list(reasons) if 'src/main/java/' + path in first)
    text = re.sub(r'\*\*\d+ of the first commit\'s \d+ files are in the build\*\*',
                  "**%d of the first commit's %d files are in the build**" % (built, total), text)
    open(README, 'w', encoding='utf-8').write(text)


def main():
    kept = kept_by_hand()
    reasons = {}
    write_list(kept, reasons)
    while True:
        errors = compile_errors()
        if not errors:
            break
        for path, messages in errors.items():
            reasons[path] = reason(path, messages)
        print('%d more files left out' % len(errors), flush=True)
        write_list(kept, reasons)
    write_readme(kept, reasons)
    print('%d files left out' % (len(kept) + len(reasons)))


if __name__ == '__main__':
    main()
