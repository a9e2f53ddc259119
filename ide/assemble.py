#!/usr/bin/env python3
"""Assemble an Eclipse-style install (plugins/ + configuration/) from a folder of Maven jars.
usage: assemble.py <maven-jars-dir> <extra-bundles-dir> <install-dir> [extra bundle jars...]
- non-OSGi jars (no Bundle-SymbolicName) are skipped (wrap them first with bnd)
- OSGi API-only jars that duplicate the framework's own packages are skipped
- writes configuration/config.ini + org.eclipse.equinox.simpleconfigurator/bundles.info
"""
import sys, os, glob, shutil
import zipfile
def manifest(path):
    with zipfile.ZipFile(path) as z:
        try: raw=z.read('META-INF/MANIFEST.MF').decode('utf-8','replace')
        except KeyError: return {}
    lines=[]; 
    for l in raw.replace('\r\n','\n').split('\n'):
        if l.startswith(' ') and lines: lines[-1]+=l[1:]
        else: lines.append(l)
    h={}
    for l in lines:
        if ':' in l: k,v=l.split(':',1); h[k.strip()]=v.strip()
    return h

SKIP_BSN = {  # API jars whose packages org.eclipse.osgi (system bundle) already exports
    'org.osgi.framework', 'org.osgi.dto', 'org.osgi.resource', 'org.osgi.util.tracker',
    'org.osgi.service.log', 'org.osgi.service.resolver',
    'osgi.annotation', 'org.osgi.annotation.bundle', 'org.osgi.annotation.versioning',  # compile-time only
}
MULTI = {'jakarta.annotation-api'}
START = {  # bsn -> (startlevel, autostart), as in an Eclipse SDK install
    'org.eclipse.equinox.simpleconfigurator': (1, True),
    'org.apache.felix.scr': (2, True),
    'org.eclipse.equinox.common': (2, True),
    'org.eclipse.equinox.event': (2, True),
    'org.eclipse.core.runtime': (4, True),
    'org.apache.aries.spifly.dynamic.bundle': (2, True),
}
src, extra, dest = sys.argv[1], sys.argv[2], sys.argv[3]
plugins = os.path.join(dest, 'plugins'); cfg = os.path.join(dest, 'configuration')
shutil.rmtree(dest, ignore_errors=True); os.makedirs(plugins); os.makedirs(os.path.join(cfg, 'org.eclipse.equinox.simpleconfigurator'))
jars = sys.argv[4:] + sorted(glob.glob(os.path.join(extra, '*.jar'))) + sorted(glob.glob(os.path.join(src, '*.jar')))  # first wins: own/wrapped bundles override Maven jars
lines = []; skipped = []; osgi = None; seen = {}
for j in jars:
    h = manifest(j)
    bsn = h.get('Bundle-SymbolicName', '').split(';')[0].strip()
    if not bsn or bsn in SKIP_BSN or any(s in bsn for s in ('.macosx', '.cocoa', '.win32')):
        skipped.append(os.path.basename(j)); continue
    ver = h.get('Bundle-Version', '0.0.0').strip()
    key = bsn if bsn not in MULTI else (bsn, ver)   # a few bundles are needed in two versions
    if key in seen:
        skipped.append(os.path.basename(j) + ' (dup of ' + seen[key] + ')'); continue
    seen[key] = os.path.basename(j)
    name = f'{bsn}_{ver}.jar'
    shutil.copy(j, os.path.join(plugins, name))
    if bsn == 'org.eclipse.osgi':
        osgi = name; continue   # the framework itself is not listed in bundles.info start list
    sl, auto = START.get(bsn, (4, False))
    lines.append(f'{bsn},{ver},plugins/{name},{sl},{str(auto).lower()}')
with open(os.path.join(cfg, 'org.eclipse.equinox.simpleconfigurator', 'bundles.info'), 'w') as f:
    f.write('#version=1\n' + '\n'.join(lines) + '\n')
with open(os.path.join(cfg, 'config.ini'), 'w') as f:
    f.write(f"""osgi.bundles=reference\\:file\\:{[l for l in lines if l.startswith('org.eclipse.equinox.simpleconfigurator,')][0].split(',')[2].split('/')[1]}@1\\:start
org.eclipse.equinox.simpleconfigurator.configUrl=file\\:org.eclipse.equinox.simpleconfigurator/bundles.info
osgi.bundles.defaultStartLevel=4
osgi.framework=file\\:plugins/{osgi}
eclipse.product=org.zenlevik.core.ui.product
eclipse.application=org.eclipse.ui.ide.workbench
osgi.instance.area.default=@user.home/eclipse-workspace
eclipse.p2.data.area=@config.dir/../p2
osgi.splashPath=platform\\:/base/plugins/org.eclipse.platform
""")
print(f'{len(lines)+1} bundles -> {plugins}; skipped: {skipped}')
