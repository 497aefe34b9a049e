"""Prints each project package whose code reads an R class (the packages aapt must make R for)."""
import os
import re
import sys

READ = re.compile(r'\bR\.(?:id|layout|string|drawable|color|dimen|style|styleable|anim|array|raw|xml|mipmap|attr|integer|bool|font|animator|menu)\b')
FULL = re.compile(r'\b([a-z][\w]*(?:\.[a-z_][\w]*)+)\.R\b')
pkgs = set()
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if not f.endswith('.java') or f == 'R.java' or f.startswith('R$'):
            continue
        text = open(os.path.join(root, f), encoding='utf-8', errors='replace').read()
        own = re.search(r'^\s*package\s+([\w.]+)\s*;', text, re.M)
        for m in FULL.finditer(text):
            pkgs.add(m.group(1))
        imported = re.search(r'^\s*import\s+[\w.]+\.R\s*;', text, re.M)
        if own and not imported and READ.search(text):
            pkgs.add(own.group(1))
pkgs.discard('android')
print('\n'.join(sorted(p for p in pkgs if not p.startswith('android.'))))
