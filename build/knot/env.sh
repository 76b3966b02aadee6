# shared settings of the knot scripts (sourced)
cd "$(dirname "$0")/../.."
K=target/knot; mkdir -p $K
[ -s $K/cp.txt ] || mvn -B -o -q dependency:build-classpath -Dmdep.outputFile=$K/cp.txt >/dev/null
KS=${KS:-$K/ks}
M=$HOME/.m2/repository; KV=2.2.21
KCP=$M/org/jetbrains/kotlin/kotlin-compiler-embeddable/$KV/kotlin-compiler-embeddable-$KV.jar:$M/org/jetbrains/kotlin/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar:$M/org/jetbrains/kotlin/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$M/org/jetbrains/kotlin/kotlin-daemon-embeddable/$KV/kotlin-daemon-embeddable-$KV.jar:$M/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M/org/jetbrains/annotations/13.0/annotations-13.0.jar:$M/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$M/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar
# kotlinc LIST OUTDIR: errors in OUTDIR.err, prints their count
ktbuild() {
  rm -rf "$2"; mkdir -p "$2"
  java -Xmx${KMX:-6g} -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -module-name venus -Xfriend-paths=target/classes \
    -Xnullability-annotations=@android.annotation:warn -jvm-target 17 -no-stdlib -no-reflect \
    -Xplugin=$M/org/jetbrains/kotlin/kotlin-serialization-compiler-plugin-embeddable/$KV/kotlin-serialization-compiler-plugin-embeddable-$KV.jar \
    -Xjava-source-roots=src/main/java,stubs -cp "target/classes:$(cat $K/cp.txt)" -d "$2" $(cat "$1") > "$2.err" 2>&1
  grep -c ': error:' "$2.err"
}
JCP="$KS:target/classes:$(cat $K/cp.txt)"
