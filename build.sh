#!/usr/bin/env bash
# Prepares what Maven cannot: the AAR libraries' classes (one jar on the class path) and their
# res/, and aapt's R.java and resource apk (res/, the AARs' res/, AndroidManifest.xml, assets/),
# which Robolectric loads through test_config.properties. Then runs Maven with the given goals.
#   ./build.sh test            builds and runs the tests
#   ./build.sh                 only prepares
set -euo pipefail
cd "$(dirname "$0")"
T=target/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if [ ! -f $T/classes.jar ] || [ aar-deps/pom.xml -nt $T/classes.jar ]; then
  rm -rf $T
  mvn -q -f aar-deps/pom.xml dependency:copy-dependencies -Dmdep.prependGroupId=true -DoutputDirectory=../$T/deps
  mkdir -p $T/classes $T/res
  for f in $T/deps/*; do
    n=$(basename "$f"); n=${n%.*}
    case "$f" in
      *.jar) (cd $T/classes && unzip -qo "../deps/$n.jar") ;;
      *.aar)
        mkdir -p $T/x/$n && (cd $T/x/$n && unzip -qo "../../deps/$n.aar")
        [ -f $T/x/$n/classes.jar ] && (cd $T/classes && unzip -qo "../x/$n/classes.jar")
        for j in $T/x/$n/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "../../$j"); done
        if [ -d $T/x/$n/res ] && [ -n "$(ls -A $T/x/$n/res)" ]; then
          mv $T/x/$n/res $T/res/$n
          sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/x/$n/AndroidManifest.xml | head -1 >> $T/packages
        fi ;;
    esac
  done
  # The app's own R classes are generated below; the libraries' R classes are made by aapt too.
  rm -rf $T/classes/META-INF
  find $T/classes -name 'R.class' -o -name 'R$*.class' | xargs rm -f
  (cd $T/classes && jar cf ../classes.jar .)
fi
G=target/generated-sources/r
rm -rf $G target/res-apk && mkdir -p $G target/res-apk/com/android/tools
overlays=()
for d in $T/res/*; do overlays+=(-S "$d"); done
extra=$(sort -u $T/packages | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M AndroidManifest.xml -S res "${overlays[@]}" \
  -A assets -I $FRAMEWORK -J $G --extra-packages "$extra" -F target/res-apk/resources.ap_
cat > target/res-apk/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/res-apk/resources.ap_
android_merged_manifest=$PWD/AndroidManifest.xml
android_merged_assets=$PWD/assets
android_custom_package=com.zalbetia.mobile
PROPS
[ $# -eq 0 ] || exec mvn "$@"
