#!/bin/bash
# Called from pom.xml: unpacks the AAR dependencies into target/classes and builds R and the
# resource apk with Debian's aapt, then tells Robolectric where the apk and the manifest are.
set -e
r=$PWD t=target; mkdir -p $t/classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aars/$(basename $a .aar); mkdir -p $d; (cd $d && jar xf $r/$a)
  [ -f $d/classes.jar ] && (cd $t/classes && jar xf $r/$d/classes.jar)
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    res+=(-S $d/res); pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages $(IFS=:; echo "${pkgs[*]}") \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/resources.apk" \
  "$PWD/src/main/AndroidManifest.xml" > $t/classes/com/android/tools/test_config.properties
