#!/usr/bin/env bash
# Called by pom.xml. "resources": unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class paths, makes R and target/app.ap_ with Debian's aapt
# and writes Robolectric's test_config.properties. "test-apks": builds the installed apps that the
# scan tests read from the manifests in src/test/apks.
set -e
framework=$2
t=target
if [ "$1" = test-apks ]; then
  mkdir -p $t/apks
  for app in src/test/apks/*/; do
    aapt package -f -M "$app/AndroidManifest.xml" -I "$framework" -F $t/apks/$(basename "$app").apk
  done
  exit
fi
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
pkgs=()
for kind in main test; do
  out=$t/classes
  [ $kind = test ] && out=$t/test-classes
  for aar in $t/aars/$kind/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
    [ $kind = main ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
  done
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J $t/generated-sources/r -F $t/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dalraren.secretcodes\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties
