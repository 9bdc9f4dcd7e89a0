#!/usr/bin/env bash
# Run by Maven (generate-sources) in the project dir.
# In:  target/aar-main.txt, target/aar-test.txt = ':'-separated AAR paths (dependency:build-classpath)
# Out: AAR classes in target/classes (test-only AARs in target/test-classes); R.java for the app and
#      every library package in target/generated-sources/r; target/resources.ap_; test_config.properties
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() pkgs=(com.dordavel.channel.plugin.android)
unpack() {  # $1 = AAR list file, $2 = classes dir, $3 = "res" to compile the AAR's resources too
  local aars aar d jar
  IFS=: read -ra aars < "$1" || true
  for aar in "${aars[@]}"; do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    if [ "${3:-}" = res ] && [ -d "$d/res" ]; then
      # aapt2-only shorthand <id name="x"/> (lifecycle 2.3+, savedstate 1.1+) -> aapt1 syntax
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name=#<item type="id" name=#g' {} +
      res+=(-S "$d/res")
    fi
    if [ "${3:-}" = res ] && [ -s "$d/R.txt" ]; then pkgs+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
  done
}
unpack $T/aar-main.txt $T/classes res
unpack $T/aar-test.txt $T/test-classes

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(pkg_of src/main/AndroidManifest.xml)
PROPS
