#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml). Needs: aapt (Debian package `aapt`,
# aapt v1) and /usr/share/android-framework-res/framework-res.apk (package `android-framework-res`).
#
#  1. unzip every AAR that maven-dependency-plugin copied to target/aar/{main,test}
#  2. classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test AARs -> target/test-classes
#     (both directories are on Maven's compile / test class paths already)
#  3. aapt v1: compile app res + all main-AAR res into target/resources.ap_ and R.java for the app
#     package and every library package (--extra-packages); javac them into target/classes
#  4. write com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail

: "${PKG:?}" "${TARGET:?}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${JAVAC:=javac}"
BASE=$(cd "$(dirname "$0")/.." && pwd)
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

EXP="$TARGET/aar-exploded"
GEN="$TARGET/generated-sources/r"
rm -rf "$EXP" "$GEN"
mkdir -p "$EXP" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

res_args=()
pkgs=()
for scope in main test; do
  out="$TARGET/classes"; [ "$scope" = test ] && out="$TARGET/test-classes"
  for aar in "$TARGET/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$EXP/$scope/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    # resources: only main AARs (the androidx.test / ui-test AARs reference no R class)
    if [ "$scope" = main ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      pkgs+=("$pkg")
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
    fi
  done
done

# aapt v1 fix-ups of the (copied) library values XML:
#  - aapt2-only shorthand <id name="x"/> -> <item type="id" name="x"/>
#  - API-29 framework-res has no android:lStar (API 31): drop that attr from androidx.core's
#    ColorStateListItem styleable (its R field is re-added as an alias after aapt, below)
find "$EXP/main" -path '*/res/values*/*.xml' -print0 | xargs -0 sed -i \
  -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
  -e '/<attr name="android:lStar"\/>/d'

# the manifest: ${package} placeholder -> real package
sed "s/\${package}/$PKG/g" "$BASE/src/main/AndroidManifest.xml" > "$TARGET/AndroidManifest.xml"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$TARGET/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

# alias for the dropped android:lStar index (used by androidx.core ColorStateListInflaterCompat)
find "$GEN" -name R.java -exec sed -i \
  's/^\(\s*public static \(final \)\?int ColorStateListItem_\)lStar\(\s*=\s*[0-9]*;\)/&\n\1android_lStar\3/' {} +

# the app's own R stays the given src/main/java/com/dalravan/app/R.java (its ids are pinned in
# res/values/public.xml), so only the library R classes are compiled here
"$JAVAC" -nowarn -encoding UTF-8 --release 17 -d "$TARGET/classes" $(find "$GEN" -name R.java ! -path "*/${PKG//.//}/R.java")

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$TARGET/AndroidManifest.xml
android_custom_package=$PKG
EOF
echo "android-res.sh: ${#pkgs[@]} library packages, resources.ap_ $(stat -c %s "$TARGET/resources.ap_") bytes"
