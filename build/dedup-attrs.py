#!/usr/bin/env python3
"""Build step: the AARs of the support library and of AndroidX define the same attributes.
Android's Gradle plugin merges resources before aapt runs; Debian's aapt 1 sees each library's
values.xml apart and refuses an attribute defined twice. This keeps each attribute's first
definition and turns later ones into plain references (inside declare-styleable) or drops them."""
import glob, re, sys

ATTR = re.compile(r'<attr\b([^>]*?)(/>|>(.*?)</attr>)', re.S)
STYLEABLE = re.compile(r'<declare-styleable\b.*?</declare-styleable>', re.S)
NAME = re.compile(r'\bname="([^"]+)"')

def defines(attrs, body):
    return 'format=' in attrs or (body is not None and body.strip() != '')

seen = set()
for path in sorted(glob.glob(sys.argv[1] + '/*/res/values/values.xml')):
    text = open(path, encoding='utf-8').read()
    mine = set()

    def fix(m, inside):
        attrs, body = m.group(1), m.group(3)
        name = NAME.search(attrs).group(1)
        if name.startswith('android:') or not defines(attrs, body):
            return m.group(0)
        if name in seen:
            return '<attr name="%s"/>' % name if inside else ''
        mine.add(name)
        return m.group(0)

    text = STYLEABLE.sub(lambda s: ATTR.sub(lambda m: fix(m, True), s.group(0)), text)
    parts = STYLEABLE.split(text)
    blocks = STYLEABLE.findall(text)
    out = []
    for i, part in enumerate(parts):
        out.append(ATTR.sub(lambda m: fix(m, False), part))
        if i < len(blocks):
            out.append(blocks[i])
    seen |= mine
    open(path, 'w', encoding='utf-8').write(''.join(out))
