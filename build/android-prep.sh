#!/bin/bash
# build/android-prep.sh, called from the poms through maven-antrun-plugin.
#   unpack AARFILES_DIR UNPACK_DIR CLASSES_DIR
#       unzip each .aar (copied there by maven-dependency-plugin copy-dependencies) into
#       UNPACK_DIR/<group.artifact>/ and extract its classes.jar (+ libs/*.jar) into CLASSES_DIR;
#       rewrite what aapt 1 can't read in the AAR resources
#   aapt PROJECT_DIR APP_BUILDDIR LIB_UNPACK_DIR
#       link app res + every AAR's res against the API 29 framework-res.apk; R.java for the
#       app package and every library package (--extra-packages); resource APK; Robolectric's
#       com/android/tools/test_config.properties
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk

manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

case "$1" in
unpack)
  SRC=$2; DST=$3; CLS=$4
  mkdir -p "$DST" "$CLS"
  for f in "$SRC"/*.aar; do
    [ -e "$f" ] || continue
    d="$DST/$(basename "$f" .aar)"
    if [ -d "$d" ] && [ "$d" -nt "$f" ]; then continue; fi
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' 2>/dev/null || true
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qq -o "$j" -d "$CLS"
    done
  done
  rm -f "$CLS/META-INF/MANIFEST.MF"
  [ -d "$DST" ] || exit 0
  # aapt 1 can't read three things that aapt2-built AARs contain (idempotent rewrites):
  #  - <id name="x"/>                                 -> <item type="id" name="x"/>
  #  - <attr name="android:foo" format=".."/> in a declare-styleable: aapt 1 takes it as a
  #    re-definition of the framework attr ("has already been defined"): drop the format
  #  - layouts that use @id/x before the view that declares @+id/x: make every use @+id/
  find "$DST" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  find "$DST" \( -path '*/res/layout*' -o -path '*/res/xml*' \) -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  ;;
aapt)
  BASE=$2; T=$3; LIBS=$4
  MANIFEST=$BASE/src/main/AndroidManifest.xml
  APP_PKG=$(manifest_pkg "$MANIFEST")
  RES_ARGS=(-S "$BASE/src/main/res")
  PKGS=()
  for d in "$LIBS"/*/; do
    d=${d%/}
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES_ARGS+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
      pkg=$(manifest_pkg "$d/AndroidManifest.xml")
      if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); fi
    fi
  done
  EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
  mkdir -p "$T/generated-sources/r" "$T/generated-test-resources/robolectric/com/android/tools"
  APK=$T/resources.ap_
  aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" -I "$FW" "${RES_ARGS[@]}" -A "$BASE/src/main/assets" \
    -J "$T/generated-sources/r" -F "$APK" \
    ${EXTRA:+--extra-packages "$EXTRA"}
  cat > "$T/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
  echo "android-prep: $(( ${#RES_ARGS[@]} / 2 )) res dirs linked; extra packages: $EXTRA"
  ;;
*) echo "usage: $0 unpack|aapt ..." >&2; exit 2 ;;
esac
