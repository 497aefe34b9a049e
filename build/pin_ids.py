"""Writes values/public.xml (and ids.xml) into an extra resource folder so that aapt gives each
resource named in the app's original R classes (src/main/r-ids) the id those classes hold.

Usage: pin_ids.py <java src> <out res dir> <res dir> [-S <res dir>]...
Only resources that one of the res dirs defines are pinned; pinned ids are declared in ids.xml.
"""
import os
import re
import sys
from xml.sax.saxutils import quoteattr

FIELD = re.compile(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;')


def original_ids(src):
    ids = {}
    for root, _, files in os.walk(src):
        for f in files:
            if not (f == 'R.java' or (f.startswith('R$') and f.endswith('.java'))):
                continue
            text = open(os.path.join(root, f), encoding='utf-8').read()
            if f.startswith('R$'):
                blocks = [(f[2:-5], text)]
            else:
                blocks = re.findall(r'static\s+final\s+class\s+(\w+)\s*\{(.*?)\}', text, re.S)
            for typ, body in blocks:
                for name, value in FIELD.findall(body):
                    ids[(typ, name)] = int(value, 0)
    return ids


def defined(res_dirs):
    names = set()
    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for folder in os.listdir(res):
            path = os.path.join(res, folder)
            typ = folder.split('-')[0]
            for f in os.listdir(path):
                full = os.path.join(path, f)
                if typ != 'values':
                    names.add((typ, f.split('.')[0]))
                if f.endswith('.xml'):
                    text = open(full, encoding='utf-8', errors='replace').read()
                    names.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))
                    if typ == 'values':
                        for tag, attrs in re.findall(r'<(\w[\w-]*)\s([^>]*?)/?>', text):
                            n = re.search(r'\bname="([^"]+)"', attrs)
                            t = re.search(r'\btype="([^"]+)"', attrs)
                            if not n:
                                continue
                            kind = t.group(1) if tag == 'item' and t else tag
                            kind = {'string-array': 'array', 'integer-array': 'array'}.get(kind, kind)
                            names.add((kind, n.group(1).replace('.', '_')))
    return names


def main():
    src, out = sys.argv[1], sys.argv[2]
    res_dirs = [a for a in sys.argv[3:] if a != '-S']
    ids = original_ids(src)
    have = defined(res_dirs)
    pinned = sorted((k, v) for k, v in ids.items() if k in have)
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (typ, name), value in pinned:
            f.write('  <public type="%s" name=%s id="0x%08x"/>\n' % (typ, quoteattr(name), value))
        f.write('</resources>\n')
    with open(os.path.join(out, 'values', 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (typ, name), _ in pinned:
            if typ == 'id':
                f.write('  <item type="id" name=%s/>\n' % quoteattr(name))
        f.write('</resources>\n')


if __name__ == '__main__':
    main()
