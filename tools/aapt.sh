#!/usr/bin/env bash
# Runs at generate-sources (from maven-antrun-plugin). usage: aapt.sh <basedir> <build-dir>
#  1. unzips each AAR that maven-dependency-plugin copied to target/aar-files/ into target/aars/<name>/
#  2. unzips its classes.jar and libs/*.jar into target/classes (Maven never puts an AAR on a class path)
#  3. compiles app res + every AAR's res with Debian's aapt (aapt1) into target/resources.ap_ and writes
#     R.java for each library package to target/generated-sources/aapt; aapt's com/evvolin/kiosoft2/R.java
#     is deleted because the committed R.java (ids pinned by res/values/public.xml) is the app's R.
set -euo pipefail
base=$1 build=$2
app_pkg=com.evvolin.kiosoft2
framework=/usr/share/android-framework-res/framework-res.apk
aars=$build/aars classes=$build/classes gen=$build/generated-sources/aapt apk=$build/resources.ap_

mkdir -p "$aars" "$classes"
unz() {  # unz <zip> <dest-dir>: unzip, or the JDK's jar tool where unzip is not installed
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  else mkdir -p "$2" && (cd "$2" && jar xf "$1") && rm -rf "$2/META-INF"; fi
}
for f in "$build"/aar-files/*.aar; do
  d=$aars/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unz "$f" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unz "$j" "$classes"; fi
    done
    # aapt2-era values.xml that aapt1 rejects:
    #   <id name="x"/>  ("Found tag id where item is expected")        -> <item type="id" name="x"/>
    #   <attr format="dimension" name="android:translationX"/> inside a declare-styleable
    #                   ("Attribute "android:translationX" has already been defined") -> drop format
    if ls "$d"/res/values*/*.xml >/dev/null 2>&1; then
      sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
        "$d"/res/values*/*.xml
    fi
    #   layouts that reference @id/x before the @+id/x that declares it ("No resource found") -> @+id/x
    if ls "$d"/res/layout*/*.xml >/dev/null 2>&1; then
      sed -i -e 's#"@id/#"@+id/#g' "$d"/res/layout*/*.xml
    fi
    touch "$d"
  fi
done

res_args=(-S "$base/src/main/res")   # first -S wins on a clash: app res first
pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || { echo "no package in $d/AndroidManifest.xml" >&2; exit 1; }
  res_args+=(-S "$d/res")
  pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")

assets=()   # Robolectric reads assets from the resource apk
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  "${assets[@]}" \
  -J "$gen" \
  -F "$apk"
rm -f "$gen/${app_pkg//.//}/R.java"
