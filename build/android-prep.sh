#!/bin/sh
# Runs in generate-sources (exec-maven-plugin). Usage: android-prep.sh <basedir> <build-dir>
#  1. unpacks each .aar that maven-dependency-plugin copied to <build-dir>/aar-files/
#     into <build-dir>/aars/<name>/ (plexus-archiver has no "aar" unarchiver, so Maven can't);
#  2. unzips their classes.jar (and libs/*.jar) into <build-dir>/classes, which kotlinc, javac
#     and surefire all have on their classpath (test-only aars: aar-files-test -> test-classes);
#  3. runs Debian's aapt2 (compile, then link): R.java for the app package and every library package
#     (-> <build-dir>/generated-sources/aapt) and the binary resources with src/main/assets (-> <build-dir>/android/resources.ap_).
set -eu
base=$1; target=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
extract() { # zip dest
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]
  else mkdir -p "$2"; (cd "$2" && jar xf "$1"); fi
}
unpack_aars() { # <dir with .aar files> <unpack root> <classes dir>
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    if [ ! -f "$d/.stamp" ] || [ "$aar" -nt "$d/.stamp" ]; then
      rm -rf "$d"; extract "$aar" "$d"
      [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$3"
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && extract "$j" "$3"; done
      touch "$d/.stamp"
    fi
  done
}
unpack_aars "$target/aar-files" "$target/aars" "$target/classes"
unpack_aars "$target/aar-files-test" "$target/aars-test" "$target/test-classes"

gen=$target/generated-sources/aapt
out=$target/android
rm -rf "$gen"; mkdir -p "$gen" "$out/assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
# R classes that the code imports and that no file holds (build/gen-res.py --extra-packages lists them)
extra=app.resources:app.resources3:app.velvorix:com.lordaren.lib_webcontain_base:com.lordaren.lib_webcontain_core:com.norratra.cylevel.video.player:com.zaltatro.common:com.zaltatro.sveditimpl:com.zaltatro.welvanix.record.ktv:loginres:res:resource:resources:vemusqueue
flat=$target/android/flat; rm -rf "$flat"; mkdir -p "$flat"
overlays=
if [ "${AAPT_WITH_AARS:-1}" = 1 ]; then
  rm -rf "$target/aar-res"; mkdir -p "$target/aar-res"
  for d in "$target"/aars/*/; do
    if [ -d "$d/res" ]; then
      # framework attributes newer than the API 29 framework-res.apk (android:lStar, API 31) can't be linked.
      n=$(basename "$d"); r="$target/aar-res/$n"; cp -r "$d/res" "$r"
      find "$r" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' {} +
      aapt2 compile --dir "$r" -o "$flat/$n.zip"
      overlays="$overlays -R $flat/$n.zip"
    fi
    if [ -s "$d/R.txt" ]; then   # R.txt lists the library's resources; empty => no R class needed
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      [ -n "$pkg" ] && extra="${extra:+$extra:}$pkg"
    fi
  done
fi
# the app's own res is linked last, so that it overrides the libraries' definitions
[ -d "$base/src/main/res" ] && aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip" && overlays="$overlays -R $flat/app.zip"
aapt2 link -o "$out/resources.ap_" -I "$FRAMEWORK" --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$gen" --auto-add-overlay --extra-packages "$extra" $overlays -A "$out/assets"
cp "$base/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"
