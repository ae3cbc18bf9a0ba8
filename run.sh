#!/usr/bin/env bash
# Starts a class of EPM from the repository root: a program's main, or the Navigator example, with the
# stand-ins' data and state set as in the README. Build first: xvfb-run -a mvn -B test (or mvn -B package -DskipTests).
# Usage: ./run.sh <main class> [arguments...]   Extra JVM options: JAVA_OPTS="-Dname=value" ./run.sh ...
cd "$(dirname "$0")" || exit 2
cp=002_quavivex/target/classpath.txt
[ -f "$cp" ] || { echo "Build first: xvfb-run -a mvn -B test" >&2; exit 2; }
PATH="$PWD/stubs/bin:$PATH"   # the fmcibie and native2ascii stand-ins, run by MQDeploy and GalEPDUtil
exec java -Dmqwf.definitions=data/mqwf/definitions.xml -Dmqwf.state=target/epm/mqwf-state.ser \
	-Dmq.root=target/epm/mq -Depm.lca.data=data/lca/objects.xml -Depm.lca.state=target/epm/lca-state.xml $JAVA_OPTS \
	-cp "002_quavivex/target/classes:$(cat "$cp")" "$@"
