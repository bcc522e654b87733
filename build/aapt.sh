#!/bin/bash
# Compiles the resources with Debian's aapt: R classes for the app and each AAR, the resource
# package that Robolectric loads, and the AARs' classes unpacked onto the class path.
set -e
T=target; S=""; P=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; unzip -q -o "$a" -d "$d"
  unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d $T/classes 2>/dev/null || true
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
for a in $T/test-aar/*.aar; do
  unzip -p "$a" classes.jar > "${a%.aar}.jar" && unzip -q -o "${a%.aar}.jar" -x 'META-INF/*' -d $T/test-classes
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "com.evvolin.rssfeedlibrary$P"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
