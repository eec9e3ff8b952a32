#!/bin/bash
# Unzips every AAR copied to aars/: classes.jar and libs/*.jar into classes/, res/ and the manifest
# into aar-res/<name>/ for aapt. Runs in deps/target.
set -e
mkdir -p classes aar-res
for aar in $(find aars -name '*.aar' | sort); do
  # two AARs are both named runtime-1.1.1: the group's last part tells them apart
  name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
  dir=aar-res/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # an empty classes.jar (support-v4) makes unzip exit 1 or 11
    [ -f "$jar" ] && { unzip -q -o "$jar" -d classes -x 'META-INF/*' || [ $? -le 11 ]; }
  done
  rm -rf "$dir"/classes.jar "$dir"/libs "$dir"/jni
done
