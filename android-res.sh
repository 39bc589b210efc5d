#!/usr/bin/env bash
# Unpacks the AAR dependencies: their classes go into target/classes, their resources are
# compiled with the app's own by aapt into target/resources.ap_ and the R classes. One res/
# folder serves the app, the Wi-Fi library and the pay-by-QR SDK, each getting its own R.
set -euo pipefail
cd "$(dirname "$0")"
t=target; mkdir -p $t/classes $t/aar $t/generated-sources/r
res=(); pkgs=()
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
  case "$n" in androidx.*) continue;; esac  # AndroidX classes sit beside the support library; their resources are not merged
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(com.cyrezo.wifiidlibrary official.tmoney.com.paybyqr)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cyveza.wifiidgo
P
