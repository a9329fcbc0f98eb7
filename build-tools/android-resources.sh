#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (their classes onto the class path in
# target/classes, their res/ into a folder each) and runs Debian's aapt over the app's and the
# AARs' resources: R.java with final ids and the resource apk that Robolectric loads.
# Usage: android-resources.sh <basedir> <app name>
set -euo pipefail
base=$1; app_name=$2
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-res" "$t/generated-sources/r" "$t/flavour-res"
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r" "$t/flavour-res/values"
res_args=() packages=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$t/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$t/classes"; done
  if [ -d "$dir/res" ]; then
    # aapt 1 does not take <id name="x"/>
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
cat > "$t/flavour-res/values/app_name.xml" <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources><string name="app_name">$app_name</string></resources>
XML
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$t/flavour-res" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$t/resources.ap_"
