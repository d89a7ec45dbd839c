#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml), after maven-dependency-plugin has
# copied every AAR into target/aar/main/ (compile+runtime scope) and target/aar/test/ (test scope only).
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by extracting it into
#     target/classes (main) or target/test-classes (test-only AARs such as androidx.test:monitor);
#  2. links src/main/res + every AAR's res/ with Debian's aapt against framework-res.apk, giving
#     R.java for the app package and for every library package that has resources (--extra-packages)
#     and target/resources.ap_ (binary resources for Robolectric);
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Usage: android-res.sh <framework to link against: .apk or android-all .jar> [<its API level>] [<app R packages, a:b:c>]
# With an API level, resources for newer API levels and unknown android: attributes are dropped.
set -euo pipefail
shopt -s nullglob
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
LINK_API=${2:-}
APP_PACKAGES=${3:-}
BASE=$(pwd)
T=$BASE/target
MANIFEST=$BASE/src/main/AndroidManifest.xml
RDIR=$T/generated-sources/r
APK=$T/resources.ap_

JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
JAR="$JAVA_HOME/bin/jar"; JAVA="$JAVA_HOME/bin/java"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

# 0. unzip each copied .aar into a folder of the same name
for a in "$T"/aar/*/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && "$JAR" xf "$a")
done

# 1. classes
extract_classes() { # <aar-dir> <dest>
  mkdir -p "$2"
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && "$JAR" xf "$j")
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
for d in "$T"/aar/main/*/; do extract_classes "${d%/}" "$T/classes"; done
if [ -d "$T/aar/test" ]; then for d in "$T"/aar/test/*/; do extract_classes "${d%/}" "$T/test-classes"; done; fi

# 2. resources: make the AARs' res/ (written for aapt2) acceptable to aapt1, then link:
#    app res first (wins), then each AAR's res
FIX_ARGS=()
if [ -n "$LINK_API" ]; then
  aapt dump resources "$FRAMEWORK" | grep -o 'spec resource 0x0101[0-9a-f]* android:attr/[A-Za-z0-9_]*' \
    | sed 's/.*attr\///' | sort -u > "$T/framework-attrs.txt"
  FIX_ARGS=(--max-api="$LINK_API" --framework-attrs="$T/framework-attrs.txt")
fi
"$JAVA" "$BASE/tools/AarResFix.java" "${FIX_ARGS[@]}" "$T"/aar/main/*/res
S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$T"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")${APP_PACKAGES:+:$APP_PACKAGES}
rm -rf "$RDIR"; mkdir -p "$RDIR"
# the app's assets go into the resource apk: Robolectric's binary resources read them from there
A_ARGS=(); if [ -d "$BASE/src/main/assets" ]; then A_ARGS=(-A "$BASE/src/main/assets"); fi
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -J "$RDIR" --extra-packages "$EXTRA" -F "$APK"

# 2b. styleable entries dropped for an old framework: alias them to the app-namespace twin
if [ -n "$LINK_API" ] && [ -s "$T/dropped-styleable-attrs.txt" ]; then
  while read -r missing twin; do
    { grep -rl "public static final int $twin = " "$RDIR" || true; } | while read -r f; do
      grep -q "int $missing = " "$f" || \
        sed -i "s/^\( *\)public static final int $twin = \(.*\)\$/&\n\1public static final int $missing = \2/" "$f"
    done
  done < "$T/dropped-styleable-attrs.txt"
fi

# 3. Robolectric's test config (binary resources mode)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: ${#PKGS[@]} library R packages, $(( ${#S_ARGS[@]} / 2 )) res dirs -> $APK"
