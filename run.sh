#!/bin/bash
# Builds the plug-in and the Eclipse 2024-09 IDE that hosts it (all from Maven Central), then
#   ./run.sh test           runs the JUnit 5 tests inside the running IDE (under Xvfb when there is no display)
#   ./run.sh start [WS]     starts the IDE with the plug-in on workspace WS (default build/workspace)
# Needs java 17, mvn, python3, and for the IDE GTK 3 (+ xvfb for the tests on a machine without a display).
set -euo pipefail
cd "$(dirname "$0")"; H=$PWD
mkdir -p build
mvn -B -q package
rm -rf build/wrap build/eclipse
python3 ide/wrap.py ide/target/plugins ide/target/tools/biz.aQute.bnd-7.0.0.jar build/wrap > build/wrap.log
cp ide/target/extra/*.jar build/wrap/
python3 ide/assemble.py ide/target/plugins build/wrap build/eclipse > build/assemble.log
L=$(ls "$H"/build/eclipse/plugins/org.eclipse.equinox.launcher_*.jar)
case "${1:-}" in
  test)
    if [ -z "${DISPLAY:-}" ]; then
      Xvfb :91 -screen 0 1600x1000x24 -nolisten tcp > build/xvfb.log 2>&1 & XPID=$!
      trap 'kill $XPID' EXIT; export DISPLAY=:91; sleep 1
    fi
    rm -rf build/ws-test build/reports
    rc=0
    (cd build/eclipse && java -Xmx2g -jar "$L" -nosplash -consoleLog -application org.zenlevik.testrunner.ui \
      -data "$H/build/ws-test" -pluginCustomization "$H/ide/customization.ini" \
      -testBundle org.zenlevik.core.ui.tests -reportDir "$H/build/reports" ${TESTS:+-testClasses $TESTS}) | tee build/test.log || rc=$?
    grep -qE '^[0-9]+ passed, 0 failed' build/test.log || rc=1
    exit $rc ;;
  start)
    cd build/eclipse && exec java -Xmx2g -jar "$L" -nosplash -consoleLog -data "${2:-$H/build/workspace}" ;;
  *) echo "usage: $0 test | start [workspace]"; exit 2 ;;
esac
