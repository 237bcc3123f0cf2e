#!/usr/bin/env python3
"""Run by the build (maven-antrun, phase initialize) before aar-prep.py.
Mirrors src/main/java into target/src-in-build as symbolic links, leaving out each file that
README.md lists between <!-- out-of-build:begin --> and <!-- out-of-build:end --> (one line a file:
`- `path/under/src/main/java` — what it still misses`). That README list is the one place that says
what stays out; kotlinc and javac compile the mirror.
usage: tools/src-prep.py"""
import os, re, shutil, sys

SRC = os.path.join('src', 'main', 'java')
OUT = os.path.join('target', 'src-in-build')


def out_of_build():
    text = open('README.md', encoding='utf-8').read()
    m = re.search(r'<!-- out-of-build:begin -->(.*?)<!-- out-of-build:end -->', text, re.S)
    if not m:
        sys.exit('README.md has no out-of-build list')
    return {p for p in re.findall(r'^- `([^`]+)`', m.group(1), re.M)}


def main():
    left_out = out_of_build()
    unknown = sorted(p for p in left_out if not os.path.isfile(os.path.join(SRC, p)))
    if unknown:
        sys.exit('README.md lists files that are not under src/main/java: ' + ', '.join(unknown))
    shutil.rmtree(OUT, ignore_errors=True)
    linked = 0
    for root, _, files in os.walk(SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), SRC)
            if rel in left_out or not f.endswith(('.kt', '.java')):
                continue
            dest = os.path.join(OUT, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(os.path.abspath(os.path.join(SRC, rel)), dest)
            linked += 1
    print(f'src-prep: {linked} files in the build, {len(left_out)} still out (README.md)')


if __name__ == '__main__':
    main()
