#!/usr/bin/env python3
"""Wrap the plain (non-OSGi) Maven jars an Eclipse install needs into OSGi bundles with bnd.
usage: wrap.py <maven-jars-dir> <bnd-cli-jar> <out-dir>
Symbolic names follow what Eclipse's own p2 repository uses, so Require-Bundle in the platform bundles matches."""
import sys, os, glob, subprocess
src, bnd, out = [os.path.abspath(a) for a in sys.argv[1:4]]
os.makedirs(out, exist_ok=True)
def jar(prefix):
    m = [j for j in glob.glob(os.path.join(src, prefix + '-[0-9]*.jar'))]
    if len(m) != 1: raise SystemExit(f'need exactly one {prefix}-*.jar in {src}, got {m}')
    return m[0]
def ver(j): return os.path.basename(j).rsplit('-', 1)[1][:-4]
OPT = 'Import-Package: *;resolution:=optional'
specs = []
b = [jar(p) for p in ('batik-css', 'batik-util', 'batik-i18n', 'batik-constants', 'batik-shared-resources', 'xmlgraphics-commons', 'xml-apis-ext')]
specs.append(('org.apache.batik.css', ver(b[0]), b,   # + org.w3c.css.sac 1.3 that e4.ui.css.* import
    'Export-Package: org.w3c.css.sac.*;version=1.3.0,org.apache.batik.*;version=%s,org.apache.xmlgraphics.*,org.w3c.dom.smil,org.w3c.dom.svg' % ver(b[0]), OPT))
a = [jar('ant'), jar('ant-launcher')]
specs.append(('org.apache.ant', ver(a[0]), a, 'Export-Package: org.apache.tools.*;version=%s' % ver(a[0]), OPT))
j = [jar('junit')]
specs.append(('org.junit', ver(j[0]), j, 'Export-Package: junit.*;version=%s,org.junit.*;version=%s' % (ver(j[0]), ver(j[0])), OPT))
x = [jar('commons-jxpath')]   # Central jar is a bundle but imports javax.servlet* mandatorily
specs.append(('org.apache.commons.jxpath', ver(x[0]) + '.0', x, 'Export-Package: org.apache.commons.jxpath.*;version=%s' % ver(x[0]),
    'Import-Package: javax.servlet.*;resolution:=optional,org.apache.commons.beanutils.*;resolution:=optional,org.jdom.*;resolution:=optional,*'))
for l in ('lucene-core', 'lucene-analysis-common', 'lucene-analysis-smartcn'):
    if glob.glob(os.path.join(src, l + '-[0-9]*.jar')):
        lj = [jar(l)]
        specs.append(('org.apache.' + l.replace('lucene-', 'lucene.'), ver(lj[0]), lj,
            'Export-Package: org.apache.lucene.*;version=%s;-split-package:=first' % ver(lj[0]), OPT + '\n-includeresource: @%s!/META-INF/services/*' % lj[0]))
s = [jar('spring-web')]   # only the annotations package that the plug-in imports (RequestMethod)
specs.append(('org.springframework.web', ver(s[0]), s, 'Export-Package: org.springframework.web.bind.annotation;version=%s' % ver(s[0]), OPT))
for bsn, v, jars, export, imp in specs:
    f = os.path.join(out, bsn + '.bnd')
    with open(f, 'w') as fh:
        fh.write(f'Bundle-SymbolicName: {bsn}\nBundle-Version: {v}\n-classpath: {",".join(jars)}\n{export}\n{imp}\n-noextraheaders: true\n-nouses: true\n-output: {os.path.join(out, bsn + "_" + v + ".jar")}\n')
    r = subprocess.run(['java', '-jar', bnd, f], capture_output=True, text=True)
    print(bsn, v, 'OK' if r.returncode == 0 else 'FAILED\n' + r.stdout + r.stderr)
