#!/usr/bin/env bash
# Android resource step for a Maven build without the Android Gradle plugin.
# Runs in the Maven `initialize` phase after maven-dependency-plugin copied every AAR file into
#   target/aars/main-files/ (compile scope)   and   target/aars/all-files/ (all scopes).
# It
#   0. unzips each AAR to target/aars/main/<aar>/ or target/aars/test/<aar>/, its classes.jar (+ libs/*.jar) to
#      target/aar-classes/{main,test}/, and copies those into a fresh target/classes (compile scope) and into
#      target/test-classes (test-only AARs), since Maven puts no AAR on a class path;
#   1. copies each library's res/ into target/android/res/<aar>/, rewriting what Debian's aapt (v1, API 29) cannot
#      read or link: aapt2's <id name=".."/> shorthand and android:lStar (API 31) refs; qualifier dirs above
#      MAX_API can be left out (default keeps all: this graph only has material3's values-v30, which links);
#   2. links app res + all library res with aapt v1 (--auto-add-overlay) against framework-res.apk (API 29)
#      into target/android/resources.ap_, writing R.java for the app package and (--extra-packages) for every
#      library package that has resources, into target/generated-sources/r;
#   3. writes target/test-classes/com/android/tools/test_config.properties so Robolectric (binary resources mode)
#      loads exactly that resources.ap_ and the app manifest.
# Usage: android-prepare.sh <basedir> <build-dir> <app-package>
set -euo pipefail
BASE=$1; TARGET=$2; PKG=$3
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MAX_API=${MAX_API:-99}   # drop res qualifier dirs above this API (99 = keep all; 29 = what framework-res.apk knows)

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

# --- 0. unpack AARs ----------------------------------------------------------------------------------------
if command -v unzip >/dev/null; then
  unz() { mkdir -p "$2"; unzip -qo "$1" -d "$2"; }
else  # the JDK's jar tool is always there, only slower
  unz() { mkdir -p "$2"; local f; f=$(cd "$(dirname "$1")" && pwd)/$(basename "$1"); (cd "$2" && jar xf "$f"); }
fi
unpack() { # <aar file> <unpack dir> <classes dir>
  local aar=$1 dir=$2/$(basename "$1" .aar) classes=$3
  [ -f "$dir/.done" ] && [ "$dir/.done" -nt "$aar" ] && return 0
  rm -rf "$dir"; unz "$aar" "$dir"
  [ -f "$dir/classes.jar" ] && unz "$dir/classes.jar" "$classes"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$classes"; done
  touch "$dir/.done"
}
for f in "$TARGET"/aars/main-files/*.aar; do unpack "$f" "$TARGET/aars/main" "$TARGET/aar-classes/main"; done
for f in "$TARGET"/aars/all-files/*.aar; do
  [ -f "$TARGET/aars/main-files/$(basename "$f")" ] || unpack "$f" "$TARGET/aars/test" "$TARGET/aar-classes/test"
done
# target/classes is the only class path entry we can add to, and kapt must not see last build's app classes there
# (Hilt would find its old processed-root sentinel and skip generating the component): start it afresh every build;
# test-classes too, so classes of deleted or renamed tests do not linger and run.
rm -rf "$TARGET/classes" "$TARGET/test-classes"; mkdir -p "$TARGET/classes" "$TARGET/test-classes"
cp -r "$TARGET/aar-classes/main/." "$TARGET/classes/"
[ -d "$TARGET/aar-classes/test" ] && cp -r "$TARGET/aar-classes/test/." "$TARGET/test-classes/"

OUT=$TARGET/android
GEN=$TARGET/generated-sources/r
MANIFEST=$BASE/src/main/AndroidManifest.xml
mkdir -p "$OUT" "$GEN" "$TARGET/kapt-empty" "$TARGET/test-classes/com/android/tools"

# Skip when nothing changed (app res, manifest, unpacked AARs, this script).
STAMP=$OUT/.stamp
if [ -f "$STAMP" ] && [ -f "$OUT/resources.ap_" ] && \
   [ -z "$(find "$BASE/src/main/res" "$MANIFEST" "$TARGET/aars" "$0" -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  echo "android-prepare: up to date"
else
  rm -rf "$OUT/res" "$GEN"; mkdir -p "$OUT/res" "$GEN"
  RES_ARGS=(-S "$BASE/src/main/res")
  PKGS=()
  for aar in "$TARGET"/aars/main/*/; do
    name=$(basename "$aar")
    lib_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    if [ -d "$aar/res" ]; then
      dst=$OUT/res/$name
      mkdir -p "$dst"
      for qdir in "$aar"/res/*/; do
        q=$(basename "$qdir")
        api=$(echo "$q" | sed -n 's/.*-v\([0-9][0-9]*\)$/\1/p')
        if [ -n "$api" ] && [ "$api" -gt "$MAX_API" ]; then continue; fi
        cp -r "$qdir" "$dst/"
      done
      # aapt v1 does not know aapt2's <id name="x"/> shorthand, nor attributes newer than API 29 (android:lStar)
      { grep -rlE '<id name=|android:lStar' "$dst" || true; } | xargs -r sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
          -e '/<attr name="android:lStar"[[:space:]]*\/>/d' -e '/<item name="android:lStar">/d'
      RES_ARGS+=(-S "$dst")
    fi
    # R class for every library package that declares resources
    if [ -n "$lib_pkg" ] && [ -s "$aar/R.txt" ] && [ "$lib_pkg" != "$PKG" ]; then PKGS+=("$lib_pkg"); fi
  done
  EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
  echo "android-prepare: linking $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $PKG + $(printf '%s\n' "${PKGS[@]}" | sort -u | wc -l) library packages"
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
      -M "$MANIFEST" -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" \
      --min-sdk-version 24 --target-sdk-version 34 \
      --extra-packages "$EXTRA" \
      -J "$GEN" -F "$OUT/resources.ap_"
  touch "$STAMP"
fi

# Robolectric reads this from the test class path (the same file AGP writes for includeAndroidResources=true).
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$OUT/assets
android_custom_package=$PKG
PROPS
mkdir -p "$OUT/assets"
