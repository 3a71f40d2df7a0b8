#!/bin/bash
# Links the app's and the AARs' resources with Debian's aapt (one table: R for the app, for
# com.obrolio.mylibrary and for every AAR package) and puts the AARs' classes on the class path.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pk=(com.obrolio.mylibrary)
for a in $T/aar/*.aar; do d=$T/aar/$(basename $a .aar); mkdir -p $d; (cd $d && unzip -qo ../$(basename $a)); done
for d in $T/aar/*/; do d=${d%/}
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*')
  if [ -d $d/res ]; then res+=(-S $d/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
extra=$(IFS=:; echo "${pk[*]}")
# androidx.core 1.9 (ContextCompat.registerReceiver with flags) names android:lStar, which Debian's API 29
# framework lacks: link without it, then let its styleable index fall back to core's own lStar attr.
sed -i '/<attr name="android:lStar"\/>/d' $T/aar/core/res/values/values.xml
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $T/resources.ap_
sed -i 's/^\( *public static \(final \)\?int ColorStateListItem_lStar *= *\([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar = \3;/' \
  $T/generated-sources/r/androidx/core/R.java
echo "android_resource_apk=$(pwd)/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
echo "android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml" >> $T/test-classes/com/android/tools/test_config.properties
