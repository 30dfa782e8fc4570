#!/bin/bash
# Run by the pom before compiling: puts each AAR's classes.jar into target/classes, compiles the
# app's and the AARs' resources with Debian's aapt into R (target/generated-sources/r) and the
# resource APK, and tells Robolectric where they are (test_config.properties).
set -e
cd target
mkdir -p classes generated-sources/r test-classes/com/android/tools
S=""; P=""
for f in aar/*.aar; do
  d=${f%.aar}; mkdir -p $d; (cd $d && jar xf ../../$f)
  [ -f $d/classes.jar ] && (cd classes && jar xf ../$d/classes.jar)
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
M=$(cd ../src/main && pwd)
aapt package -f -m --auto-add-overlay -M $M/AndroidManifest.xml -S $M/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages ${P#:} -F resources.apk
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$M/AndroidManifest.xml
android_merged_resources=$M/res
android_merged_assets=$M/assets
android_resource_apk=$PWD/resources.apk
android_custom_package=com.iwa.radha.krishna.mobile.wallpaper
END
