#!/bin/sh
# Quick compile check of a few files against the current build (target/classes) and the rest of the tree
# as source, without a full build. Usage: build/check.sh path/A.java path/B.kt ...
# Java: javac with the tree as -sourcepath (-implicit:none). Kotlin: kotlinc with the tree's Java sources.
# Errors in other files of the tree that these pull in are shown too: read the ones in your files.
set -u
cd "$(dirname "$0")/.."
M=$HOME/.m2/repository
[ -s target/cp.txt ] || mvn -B -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
[ -f $M/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar ] || mvn -B -q dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-reflect:1.6.10 >/dev/null
CP=target/classes:$(cat target/cp.txt)
out=$(mktemp -d)
java_files=$(printf '%s\n' "$@" | grep '\.java$')
kt_files=$(printf '%s\n' "$@" | grep '\.kt$')
rc=0
if [ -n "$kt_files" ]; then
  K=2.2.21
  KCP=$M/org/jetbrains/kotlin/kotlin-compiler-embeddable/$K/kotlin-compiler-embeddable-$K.jar:$M/org/jetbrains/kotlin/kotlin-stdlib/$K/kotlin-stdlib-$K.jar:$M/org/jetbrains/kotlin/kotlin-script-runtime/$K/kotlin-script-runtime-$K.jar:$M/org/jetbrains/kotlin/kotlin-daemon-embeddable/$K/kotlin-daemon-embeddable-$K.jar:$M/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M/org/jetbrains/annotations/13.0/annotations-13.0.jar:$M/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$M/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar
  java -Xmx4g -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -module-name venus -Xfriend-paths=target/classes -Xnullability-annotations=@android.annotation:warn -jvm-target 17 -no-stdlib -no-reflect \
    -Xplugin=$M/org/jetbrains/kotlin/kotlin-serialization-compiler-plugin-embeddable/$K/kotlin-serialization-compiler-plugin-embeddable-$K.jar \
    -Xjava-source-roots=src/main/java,stubs -cp "$CP" -d "$out" $kt_files 2>&1 | grep -v '^warning' | head -400 || true
fi
if [ -n "$java_files" ]; then
  javac -proc:none -nowarn -Xmaxerrs 300 -implicit:none -encoding UTF-8 -d "$out" -cp "$out:$CP" \
    -sourcepath src/main/java:stubs $java_files 2>&1 | grep -v '^Note:' | head -300 || true
fi
rm -rf "$out"
