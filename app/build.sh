#!/bin/bash
# Build steps Maven has no plugin for. Runs in app/.
#   res FRAMEWORK_APK  aapt makes R for the app, its components and every AAR, and the resource apk
#                      that Robolectric reads (test_config.properties)
#   test-aars          unzips the classes of the test AARs into target/test-classes
set -e
cd "$(dirname "$0")"
target=$PWD/target
main=$(cd ../src/main && pwd)
case "$1" in
res)
  aars=../deps/target/aar-res
  args=(); pkgs=com.nornevel.component_shop:com.nornevel.component_mine:com.nornevel.component_home:com.prinelio.base_code
  for d in "$aars"/*; do
    [ -d "$d/res" ] && args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs=$pkgs:$p
  done
  mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
  assets=(); [ -d "$main/assets" ] && assets=(-A "$main/assets")
  aapt package -f -m --auto-add-overlay --no-crunch -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
    "${assets[@]}" -I "$2" -J "$target/generated-sources/r" --extra-packages "$pkgs" -F "$target/resources.ap_"
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.nornevel.lexiang\n' \
    "$main/AndroidManifest.xml" "$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
  ;;
test-aars)
  tmp=$target/test-aars-unzipped
  for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    rm -rf "$tmp"; unzip -q -o "$aar" classes.jar -d "$tmp"
    unzip -q -o "$tmp/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
  done
  rm -rf "$tmp"
  ;;
esac
